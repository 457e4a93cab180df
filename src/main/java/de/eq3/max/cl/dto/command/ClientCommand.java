/*
 * Abstract base with no members for the commands that IMaxLocal.setClientCommands accepts.
 */
package de.eq3.max.cl.dto.command;

public abstract class ClientCommand {
}
