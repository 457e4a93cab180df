/*
 * Each getter loads the settings file afresh into a new Properties object, so returned settings
 * objects never share state. Changes reach disk only through saveSettings. A missing file yields
 * empty settings. Other read or write failures surface as UncheckedIOException.
 */
package de.eq3.max.al.local.core.settings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads and writes the settings file: system property max.settings, else settings.properties in the working directory.
 */
public class SettingsProvider {

    public static ServerSettings getServerSettings() {
        return new ServerSettings(load());
    }

    public static ApplicationSettings getApplicationSettings() {
        return new ApplicationSettings(load());
    }

    public static void saveSettings(ApplicationSettings settings, String comment) {
        // Replaces the file's whole content with the given object's properties; the comment is
        // written as a header line.
        try (OutputStream out = new FileOutputStream(path())) {
            settings.getProperties().store(out, comment);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Properties load() {
        Properties properties = new Properties();
        // FileNotFoundException is caught before IOException because it is a subclass; it means
        // empty settings rather than an error.
        try (InputStream in = new FileInputStream(path())) {
            properties.load(in);
        } catch (FileNotFoundException e) {
            // no settings yet
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    private static String path() {
        // Read on every call, so changing the system property redirects later loads and saves.
        return System.getProperty("max.settings", "settings.properties");
    }
}
