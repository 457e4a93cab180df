/*
 * Starts the shared test context once, then checks two things: that the application, sent an alive
 * message and then "exit", frees its HTTP port, and that a locale set through the controller is
 * read back both directly and from the stored settings.
 */
package de.eq3.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import de.eq3.max.MaxControllerApplication.App;
import de.eq3.max.MaxControllerApplication.ControllerApplication;
import de.eq3.max.al.local.core.settings.SettingsProvider;

public class ControllerApplicationTest extends MaxTestSupport {

    @BeforeClass
    public static void start() throws IOException {
        startContext();
    }

    @Test
    public void appPingsAndStopsTheController() throws Exception {
        // Writes the port into the settings file named by the max.settings property, so the
        // controller listens on 18080.
        try (FileWriter settings = new FileWriter(System.getProperty("max.settings"))) {
            settings.write("server.port=18080\n");
        }
        new ControllerApplication();
        new App().run(new String[] { App.AliveMessage });
        new App().run(new String[] { "exit" });
        // Polls up to 50 times, 100 ms apart (about 5 seconds in all); a refused connection counts
        // as the controller having stopped.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("localhost", 18080)) {
                Thread.sleep(100);
            } catch (ConnectException e) {
                return;
            }
        }
        fail("the controller still runs");
    }

    @Test
    public void localeIsStoredInTheSettings() throws Exception {
        // Deleting the settings file first makes the locale start out null.
        new File(System.getProperty("max.settings")).delete();
        assertNull(max.getLocale());
        max.setLocale("de-DE");
        assertEquals("de-DE", max.getLocale());
        assertEquals("de-DE", SettingsProvider.getApplicationSettings().getLocale());
    }
}
