/*
 * Typed getters and setters over a Properties object, one key per setting. Getters return null for
 * missing keys. Setters write into the same object, so SettingsProvider.saveSettings persists
 * whatever was set.
 */
package de.eq3.max.al.local.core.settings;

import java.util.Properties;

public class ApplicationSettings {

    private final Properties properties;

    public ApplicationSettings(Properties properties) {
        this.properties = properties;
    }

    /**
     * Package-private, so only this package, SettingsProvider included, reaches the raw properties
     * for saving.
     */
    Properties getProperties() {
        return properties;
    }

    public String getLocalIpAddress() {
        return properties.getProperty("localIpAddress");
    }

    public void setLocalIpAddress(String localIpAddress) {
        // Properties cannot hold null, so passing null here or to any other setter throws
        // NullPointerException.
        properties.setProperty("localIpAddress", localIpAddress);
    }

    public String getCubeIpAddress() {
        return properties.getProperty("cubeIpAddress");
    }

    public void setCubeIpAddress(String cubeIpAddress) {
        properties.setProperty("cubeIpAddress", cubeIpAddress);
    }

    public String getCubeSerialNo() {
        return properties.getProperty("cubeSerialNo");
    }

    public void setCubeSerialNo(String cubeSerialNo) {
        properties.setProperty("cubeSerialNo", cubeSerialNo);
    }

    public String getCubeFwVersion() {
        return properties.getProperty("cubeFwVersion");
    }

    public void setCubeFwVersion(String cubeFwVersion) {
        properties.setProperty("cubeFwVersion", cubeFwVersion);
    }

    public String getLocale() {
        return properties.getProperty("locale");
    }

    public void setLocale(String locale) {
        properties.setProperty("locale", locale);
    }
}
