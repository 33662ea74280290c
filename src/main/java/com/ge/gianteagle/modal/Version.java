/*
 * Parses dotted numeric version strings and orders them segment by segment, treating missing
 * trailing segments as zero. The constructor checks the format, so compareVersion can parse every
 * segment as an integer.
 */
package com.ge.gianteagle.modal;

/**
 * A version number that can be compared to another version number.
 *
 */

public class Version implements Comparable {

    private String version;

    public final String getVersion() {
        return version;
    }

    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version cannot be null");
        }
        // Accepts one or more digit groups joined by single dots, such as "4" or "4.10.2"; empty
        // parts, letters or a trailing dot throw.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }
        this.version = version;
    }

    public int compareVersion(Version versionIS) {
        int compareResult = 0;
        if (null != versionIS) {
            String[] versionInService = getVersion().split("\\.");
            String[] versionInVisitorData = versionIS.getVersion().split("\\.");
            // Loops to the longer length and counts a missing segment as 0, so "1.2" equals
            // "1.2.0". Segments compare as numbers: "1.10" against "1.9" stops at 10 > 9 and
            // returns 1.
            int length = Math.max(versionInService.length, versionInVisitorData.length);

            for (int i = 0; i < length; i++) {
                int versionInServiceInt = i < versionInService.length ? Integer.parseInt(versionInService[i]) : 0;
                int versionInVisitorDataInt = i < versionInVisitorData.length ? Integer.parseInt(versionInVisitorData[i]) : 0;
                if (versionInServiceInt < versionInVisitorDataInt) {
                    compareResult = -1;
                    break;
                } else if (versionInServiceInt > versionInVisitorDataInt) {
                    compareResult = 1;
                    break;
                }
            }
        } else {
            // A null argument sorts this version after it.
            compareResult = 1;
        }
        return compareResult;
    }


    @Override
    public int compareTo(Object another) {
        return compareVersion((Version)another);
    }

    @Override
    public boolean equals(Object another) {
        // Equality follows compareVersion, so "1.0" equals "1".
        return this == another || null != another && getClass() == another.getClass() && compareVersion((Version) another) == 0;
    }
}
