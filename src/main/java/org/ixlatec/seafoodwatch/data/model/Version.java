package org.ixlatec.seafoodwatch.data.model;

/**
 * Version of the recommendations database (table <code>version</code>).
 */
public class Version {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String version;
    private String hash;
    private int major;
    private int minor;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    /**
     * The last update of the database, as yyyyMMdd'T'HHmmss.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    /**
     * Returns the version number as "major.minor", e.g. "2.5".
     */
    @Override
    public String toString() {
        return major + "." + minor;
    }
}
