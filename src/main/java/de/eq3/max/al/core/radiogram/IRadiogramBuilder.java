/*
 * Contract for turning a client command, with the cube state at hand, into device radiograms.
 */
package de.eq3.max.al.core.radiogram;

import java.util.List;

import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.cubestate.IMaxCubeState;

public interface IRadiogramBuilder {

    List<IDeviceRadiogram> createDeviceRadiograms(ClientCommand clientCommand, IMaxCubeState maxCubeState);
}
