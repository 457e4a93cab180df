package de.eq3.max.al.core.command;

public interface IPersistentMetaDataUpdate {

    /**
     * @return true if the command changes what the Cube's metadata holds
     */
    boolean persistentMetaDataUpdateNeeded();
}
