/*
 * Base for client commands aimed at one room. Subclasses set roomId in their constructors, and
 * this class only exposes it.
 */
package de.eq3.max.al.core.command;

public abstract class AbstractRoomClientCommand extends ClientCommand {

    protected int roomId;

    public int getRoomId() {
        return roomId;
    }
}
