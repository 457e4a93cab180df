package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.cubestate.IMaxCubeState;

/**
 * A change requested by a client, sent to the devices as radiograms and then applied to the cube state.
 */
public abstract class ClientCommand {

    protected IMaxCubeState cubeState;

    public void setCubeState(IMaxCubeState cubeState) {
        this.cubeState = cubeState;
    }

    public ClientCommandInfo info() {
        return getClass().getAnnotation(ClientCommandInfo.class);
    }

    /**
     * Applies the command to the cube state.
     */
    public abstract void updateState();
}
