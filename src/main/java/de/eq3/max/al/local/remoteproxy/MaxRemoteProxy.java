/*
 * Talks to the portal over HTTP. Each public method builds a path and an optional text body,
 * passes them to call, and parses the plain-text answer. Most answers go through
 * Boolean.parseBoolean, so anything but "true" (in any case) counts as false. Cube-specific paths
 * carry the connected cube's serial number, which is read lazily from the cube state holder and
 * cached until setInitialized(false).
 */
package de.eq3.max.al.local.remoteproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.core.security.RemoteCredentials;
import de.eq3.max.al.local.core.ILocalConfiguration;

@Component("maxRemoteProxy")
public class MaxRemoteProxy implements IMaxRemoteProxy {

    @Autowired
    @Qualifier("cubeStateHolder")
    private IMaxCubeStateHolder cubeStateHolder;

    @Autowired
    private ILocalConfiguration localConfiguration;

    private boolean initialized;

    private String serialNumber;

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public ProductInformation checkProductActivation() throws IOException {
        ProductInformation information = new ProductInformation();
        // Only the activation flag of the returned information is filled in.
        information.setActivated(Boolean.parseBoolean(call("GET", "/activation", null)));
        return information;
    }

    @Override
    public ProductActivation activateProduct(String key) throws IOException {
        ProductActivation activation = new ProductActivation();
        activation.setActivated(Boolean.parseBoolean(call("POST", "/activation", key)));
        return activation;
    }

    @Override
    public List<String> getCurrentSoftwareVersion() throws IOException {
        // One element per answer line; String.split drops trailing empty lines, and Arrays.asList
        // returns a fixed-size list.
        return Arrays.asList(call("GET", "/software", null).split("\n"));
    }

    @Override
    public boolean setRemoteCredentials(String userName, String password, boolean remoteAccessEnabled) throws IOException {
        // The body has three lines: the user name in lower case, the password, and true or false.
        // A null name or password becomes an empty line. Example: ("User", "pw", true) sends
        // "user\npw\ntrue".
        String body = (userName == null ? "" : userName.toLowerCase()) + "\n" + (password == null ? "" : password) + "\n"
                + remoteAccessEnabled;
        return Boolean.parseBoolean(call("POST", cubePath() + "/credentials", body));
    }

    @Override
    public IRemoteCredentials getRemoteCredentials() throws IOException {
        // Expects at least two lines, name then flag; fewer lines throw
        // ArrayIndexOutOfBoundsException.
        String[] lines = call("GET", cubePath() + "/credentials", null).split("\n");
        return new RemoteCredentials(lines[0], Boolean.parseBoolean(lines[1]));
    }

    @Override
    public boolean setRemoteAccess(boolean remoteAccessEnabled) throws IOException {
        return Boolean.parseBoolean(call("POST", cubePath() + "/access", String.valueOf(remoteAccessEnabled)));
    }

    @Override
    public boolean setRemoteUserData(String key, String value) throws IOException {
        // The key becomes the last path segment exactly as given.
        return Boolean.parseBoolean(call("POST", cubePath() + "/data/" + key, value));
    }

    @Override
    public String getRemoteUserData(String key) throws IOException {
        // Returns the raw answer body, which may be empty.
        return call("GET", cubePath() + "/data/" + key, null);
    }

    private String cubePath() {
        // Reads the serial number only on the first cube path after construction or after
        // setInitialized(false), then reuses it.
        if (!initialized) {
            serialNumber = cubeStateHolder.getMaxCubeState().getSerialNumber();
            initialized = true;
        }
        return "/cube/" + serialNumber;
    }

    private String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(localConfiguration.getRemoteServerUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Only calls with a body switch to output mode and write it as UTF-8; GET calls pass
            // null.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // For HTTP error statuses, getInputStream throws an IOException, so callers get those
            // as exceptions rather than text.
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            return answer.toString(StandardCharsets.UTF_8);
        } finally {
            // Runs on success and failure alike, so each call's connection is released.
            connection.disconnect();
        }
    }
}
