/*
 * Runs one firmware update at a time on a background thread. performUpdate sets a running status
 * and starts the thread. The thread locates the cube by serial number, sends the bundled image
 * with the configured version, reboots the cube, and replaces the status with the outcome.
 * getStatus lets callers poll that status.
 */
package de.eq3.max.al.local.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.al.core.update.UpdateStatus;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.al.local.finder.CubeConnectionInfo;
import de.eq3.max.al.local.finder.CubeFinder;
import de.eq3.max.il.local.CubeCommunicationFailedException;

@Component("cubeUpdateService")
public class CubeUpdateService implements ICubeUpdateService {

    @Autowired
    private ILocalConfiguration localConfiguration;

    /**
     * Volatile, so polling threads see the worker's final status without locking.
     */
    private volatile IUpdateStatus status = new UpdateStatus(false, null);

    @Override
    public synchronized IUpdateStatus performUpdate(String serialNumber) {
        if (status.isRunning()) {
            throw new ValidationException("an update is running");
        }
        status = new UpdateStatus(true, null);
        // Returns the running status; the outcome is visible later only through getStatus.
        new Thread(() -> status = update(serialNumber)).start();
        return status;
    }

    @Override
    public IUpdateStatus getStatus() {
        return status;
    }

    private IUpdateStatus update(String serialNumber) {
        // getResourceAsStream returns null when the image is absent; readAllBytes then throws
        // NullPointerException, which is recorded by the RuntimeException branch.
        try (InputStream image = getClass().getResourceAsStream("/firmware/cube.bin")) {
            CubeUdpProxy proxy = new CubeUdpProxy(findCube(serialNumber));
            try {
                proxy.updateFirmware(localConfiguration.getLatestCubeFirmwareVersion(), image.readAllBytes());
                proxy.reboot();
            } finally {
                proxy.dispose();
            }
            return new UpdateStatus(false, null);
        } catch (IOException e) {
            // Every outcome, including no answer from the cube or an unknown serial, ends with
            // running false, so a later performUpdate is accepted again.
            return new UpdateStatus(false, new CubeCommunicationFailedException("Firmware update failed", e));
        } catch (RuntimeException e) {
            return new UpdateStatus(false, e);
        }
    }

    private InetAddress findCube(String serialNumber) throws IOException {
        // Runs a full discovery scan for each update and takes the address of the first cube whose
        // serial matches exactly.
        for (CubeConnectionInfo cube : CubeFinder.listCubes(localConfiguration.getCubeScanTime())) {
            if (cube.getSerialNumber().equals(serialNumber)) {
                return cube.getAddress();
            }
        }
        throw new ValidationException("unknown cube " + serialNumber);
    }
}
