/*
 * Maps the four portal lines by position: version, URL, changelog, and a flag parsed with
 * Boolean.parseBoolean. Fewer than four lines throw IndexOutOfBoundsException, and extra lines are
 * ignored.
 */
package de.eq3.max.al.local.update.software;

import java.util.List;

import org.springframework.stereotype.Component;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.core.admin.software.SoftwareInformation;

@Component("softwareInformationParser")
public class SoftwareInformationParser implements ISoftwareInformationParser {

    @Override
    public ISoftwareInformation parseSoftwareInformationList(List<String> lines) {
        return new SoftwareInformation(lines.get(0), lines.get(1), lines.get(2), Boolean.parseBoolean(lines.get(3)));
    }
}
