package de.eq3.max.al.local.update.software;

import java.util.List;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

public interface ISoftwareInformationParser {

    /**
     * @param lines version, url, changelog and the exceptional flag
     */
    ISoftwareInformation parseSoftwareInformationList(List<String> lines);
}
