/*
 * Immutable client copy of an ISoftwareInformation. The constructor reads the version, URL,
 * changelog and exceptional flag once, so later changes to the source do not show here. A null
 * argument throws NullPointerException at the first getter call.
 */
package de.eq3.max.cl.dto;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

public class SoftwareInformation {

    private final String version;
    private final String url;
    private final String changelog;
    private final boolean exceptional;

    public SoftwareInformation(ISoftwareInformation softwareInformation) {
        this.version = softwareInformation.getVersion();
        this.url = softwareInformation.getUrl();
        this.changelog = softwareInformation.getChangelog();
        this.exceptional = softwareInformation.isExceptional();
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getChangelog() {
        return changelog;
    }

    public boolean isExceptional() {
        return exceptional;
    }
}
