/*
 * Tests discovery, network configuration and firmware update through the local API against a cube
 * served on 127.0.0.1. One application context is built once by startContext and shared by every
 * test. A new stub cube with serial KEQ0000001 is started before each test and closed after it, so
 * firmware and network changes made by one test do not carry into the next.
 */
package de.eq3.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import javax.validation.ValidationException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import de.eq3.max.al.local.core.settings.ApplicationSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;
import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.il.local.AlreadyConnectedToCubeException;
import stubs.MaxCube;

public class CubeUdpTest extends MaxTestSupport {

    private MaxCube cube;

    @BeforeClass
    public static void start() throws IOException {
        startContext();
    }

    @Before
    public void startCube() throws IOException {
        cube = MaxCube.start("127.0.0.1", "KEQ0000001");
    }

    @After
    public void stopCube() throws Exception {
        cube.close();
    }

    @Test
    public void cubesAreFoundAndTheConnectedOneIsRemembered() throws Exception {
        List<CubeInfo> cubes = max.listAvailableMaxCubes();
        assertEquals(1, cubes.size());
        assertEquals("KEQ0000001", cubes.get(0).getSerialNumber());
        assertEquals("112", cubes.get(0).getFirmwareVersion());
        assertEquals("127.0.0.1", cubes.get(0).getIpAddress());
        assertFalse(cubes.get(0).isInBootLoader());
        max.connect("127.0.0.1");
        max.disconnect();
        ApplicationSettings settings = SettingsProvider.getApplicationSettings();
        assertNotNull(settings.getLocalIpAddress());
        assertEquals("KEQ0000001", settings.getCubeSerialNo());
        // The stub is closed before the second context looks, so the address and firmware below
        // cannot come from a live answer and must be the remembered ones. Closing again in
        // stopCube is harmless, because closing closed sockets does nothing and the joined threads
        // have already ended.
        cube.close();
        try (ClassPathXmlApplicationContext other = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            List<CubeInfo> stored = other.getBean("maxLocalApi", IMaxLocal.class).listAvailableMaxCubes();
            assertEquals("127.0.0.1", stored.get(0).getIpAddress());
            assertEquals("112", stored.get(0).getFirmwareVersion());
        }
    }

    @Test
    public void networkConfigurationIsReadAndWritten() throws Exception {
        NetworkConfiguration configuration = max.getNetworkConfiguration("127.0.0.1");
        assertEquals("127.0.0.1", configuration.getIpAddress());
        configuration.setNetmask("255.0.0.0");
        configuration.setEncryptionEnabled(true);
        assertTrue(max.setNetworkConfiguration("127.0.0.1", configuration));
        NetworkConfiguration written = max.getNetworkConfiguration("127.0.0.1");
        assertEquals("255.0.0.0", written.getNetmask());
        assertFalse(written.isEncryptionEnabled());
        // Names under the reserved .invalid top-level domain never resolve, and the API is
        // expected to report this as a ValidationException.
        assertThrows(ValidationException.class, () -> max.getNetworkConfiguration("no.such.host.invalid"));
        max.connect("127.0.0.1");
        try {
            assertThrows(AlreadyConnectedToCubeException.class, () -> max.getNetworkConfiguration("127.0.0.1"));
            assertThrows(AlreadyConnectedToCubeException.class, () -> max.setNetworkConfiguration("127.0.0.1", written));
        } finally {
            // Disconnecting in finally keeps the shared API unconnected for later tests, even when
            // an assertion above fails.
            max.disconnect();
        }
    }

    @Test
    public void firmwareIsUpdated() throws Exception {
        assertEquals("113", max.getLatestFirmwareVersion().getLatestFirmwareVersion());
        assertEquals("100", max.getLatestFirmwareVersion().getLeastCompatibleVersion());
        assertTrue(max.performFirmwareUpdate("KEQ0000001").isRunning());
        assertThrows(ValidationException.class, () -> max.performFirmwareUpdate("KEQ0000001"));
        waitForUpdate();
        assertEquals("113", max.listAvailableMaxCubes().get(0).getFirmwareVersion());
        // The stub answers only the all-asterisk target or its own serial, so no cube answers for
        // KEQ9999999. The failure is expected to surface while polling, not from this call.
        max.performFirmwareUpdate("KEQ9999999");
        assertThrows(ValidationException.class, this::waitForUpdate);
    }

    /**
     * Polls every 100 ms with no time limit, so it returns only once the status stops reporting
     * running, and it passes on any exception from the status call.
     */
    private void waitForUpdate() throws Exception {
        UpdateStatus status = max.checkFirmwareUpdateStatus();
        while (status.isRunning()) {
            Thread.sleep(100);
            status = max.checkFirmwareUpdateStatus();
        }
    }
}
