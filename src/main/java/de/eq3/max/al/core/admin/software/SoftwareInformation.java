/*
 * Immutable holder for one release's details. Every value is fixed in the constructor, and the
 * ISoftwareInformation getters return it unchanged.
 */
package de.eq3.max.al.core.admin.software;

public class SoftwareInformation implements ISoftwareInformation {

    private final String version;
    private final String url;
    private final String changelog;
    private final boolean exceptional;

    /**
     * No argument is checked, so nulls are stored and later returned as they are.
     */
    public SoftwareInformation(String version, String url, String changelog, boolean exceptional) {
        this.version = version;
        this.url = url;
        this.changelog = changelog;
        this.exceptional = exceptional;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getChangelog() {
        return changelog;
    }

    @Override
    public boolean isExceptional() {
        return exceptional;
    }
}
