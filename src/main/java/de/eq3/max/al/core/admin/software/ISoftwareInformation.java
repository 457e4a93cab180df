/*
 * Read-only view of one software release: its version, URL, changelog and an exceptional flag.
 */
package de.eq3.max.al.core.admin.software;

public interface ISoftwareInformation {

    String getVersion();

    String getUrl();

    String getChangelog();

    boolean isExceptional();
}
