package de.eq3.max.al.local.update;

import de.eq3.max.al.core.update.IUpdateStatus;

public interface ICubeUpdateService {

    /**
     * Starts writing the latest firmware to the Cube of the given serial number.
     * 
     * @throws javax.validation.ValidationException while an update runs
     */
    IUpdateStatus performUpdate(String serialNumber);

    /**
     * @return the status of the last update
     */
    IUpdateStatus getStatus();
}
