package de.eq3.max;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import de.eq3.max.cl.IMaxLocal;

/**
 * Starts the real application context against this machine: a fresh settings file, discovery sent to 127.0.0.1,
 * the portal at port 19090, a connection timeout of 3 s.
 */
public abstract class MaxTestSupport {

    protected static ClassPathXmlApplicationContext context;
    protected static IMaxLocal max;

    protected static void startContext() throws IOException {
        File settings = File.createTempFile("settings", ".properties");
        // Only the unused path is wanted. Deleting the file lets the application start with no
        // settings.
        settings.delete();
        System.setProperty("max.settings", settings.getPath());
        System.setProperty("cube.broadcastAddress", "127.0.0.1");
        System.setProperty("cube.scanTime", "500");
        System.setProperty("connection.timeout", "3000");
        System.setProperty("remote.url", "http://127.0.0.1:19090");
        // The properties above must be set before this line so the context sees them at startup.
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        max = context.getBean("maxLocalApi", IMaxLocal.class);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }
}
