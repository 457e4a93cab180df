package de.eq3.max.al.local.core.settings;

import java.util.Properties;

public class ServerSettings {

    private final Properties properties;

    public ServerSettings(Properties properties) {
        this.properties = properties;
    }

    /**
     * @return the controller's HTTP port, null when not set
     */
    public String getPort() {
        return properties.getProperty("server.port");
    }
}
