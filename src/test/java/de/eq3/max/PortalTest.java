/*
 * Tests remote credentials, per-cube user data, software information and product activation
 * through the local API against an HTTP portal stub on port 19090, which matches the remote.url
 * that startContext sets. The context, the stub cube and the connection are set up once for the
 * class. The portal is restarted before each test, so the values stored on it never outlive a
 * test.
 */
package de.eq3.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.validation.ValidationException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.eq3.max.al.local.remoteproxy.RemoteServiceUnavailableException;
import de.eq3.max.cl.dto.SoftwareInformation;
import stubs.MaxCube;
import stubs.MaxPortal;

public class PortalTest extends MaxTestSupport {

    /**
     * This field is static because remoteAccessAndUserDataPerCube swaps in a second cube, and stop
     * must close whichever cube is current.
     */
    private static MaxCube cube;
    private MaxPortal portal;

    @BeforeClass
    public static void start() throws Exception {
        startContext();
        cube = MaxCube.start("127.0.0.1", "KEQ0000001");
        max.connect("127.0.0.1");
        max.getMaxCubeState();
    }

    @AfterClass
    public static void stop() throws Exception {
        max.disconnect();
        cube.close();
    }

    @Before
    public void startPortal() throws Exception {
        portal = MaxPortal.start("19090", "1.2.0", "http://localhost:19090/max-1.2.0.zip", "Fixes", "true");
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    @Test
    public void remoteAccessAndUserDataPerCube() throws Exception {
        // The portal stub stores the name line as sent, so the lower case that is read back comes
        // from the client side.
        assertTrue(max.setRemoteCredentials("Alice", "secret", true));
        assertEquals("alice", max.getRemoteCredentials().getUserName());
        assertTrue(max.getRemoteCredentials().isRemoteAccessEnabled());
        // The stub keeps the stored name when the name line is empty, and a null name is expected
        // to leave alice in place.
        assertTrue(max.setRemoteCredentials(null, "other", true));
        assertEquals("alice", max.getRemoteCredentials().getUserName());
        // The stub refuses nothing, so these exceptions come from the client side.
        assertThrows(ValidationException.class, () -> max.setRemoteCredentials(null, null, true));
        assertThrows(ValidationException.class, () -> max.setRemoteCredentials("bob", " ", true));
        assertTrue(max.setRemoteAccess(false));
        assertFalse(max.getRemoteCredentials().isRemoteAccessEnabled());
        assertTrue(max.setRemoteUserData("setup", "step3"));
        assertEquals("step3", max.getRemoteUserData("setup"));
        assertThrows(RemoteServiceUnavailableException.class, () -> max.getRemoteUserData("unknown"));
        max.disconnect();
        cube.close();
        cube = MaxCube.start("127.0.0.1", "KEQ0000002");
        max.connect("127.0.0.1");
        max.getMaxCubeState();
        // The stub keys values by request path, and the value set while KEQ0000001 was connected
        // is expected to be out of reach now. JUnit 4 does not promise source order, so the other
        // tests must not depend on which cube is connected.
        assertThrows(RemoteServiceUnavailableException.class, () -> max.getRemoteUserData("setup"));
    }

    @Test
    public void softwareInformationIsServedAndChecked() throws Exception {
        SoftwareInformation software = max.getCurrentAvailableSoftware();
        assertEquals("1.2.0", software.getVersion());
        assertEquals("http://localhost:19090/max-1.2.0.zip", software.getUrl());
        assertEquals("Fixes", software.getChangelog());
        assertTrue(software.isExceptional());
        portal.close();
        // With only a version and a URL, the stub's answer lacks the changelog and exceptional
        // lines, and the client is expected to reject it.
        portal = MaxPortal.start("19090", "1.2.0", "http://localhost:19090/max-1.2.0.zip");
        assertThrows(ValidationException.class, () -> max.getCurrentAvailableSoftware());
    }

    @Test
    public void productActivationIsRefused() throws Exception {
        assertFalse(max.checkProductActivation().isActivated());
        assertFalse(max.activateProduct("ANY-KEY").isActivated());
        portal.close();
        assertThrows(RemoteServiceUnavailableException.class, () -> max.checkProductActivation());
    }
}
