/*
 * Holds, without checking, one product name and its version numbers, and exposes them read-only.
 */
package progress.message.util;

/**
 * A peer's product name and version, as carried in the connect parms.
 */

public final class VersionData
{
    private String m_name;

    /**
     * The widths follow the wire layout in ClientConnectParmsTest: a short for the major version
     * and one byte each for minor and point, so point versions above 127 come back negative.
     */
    private short m_majorVersion;
    private byte m_minorVersion;
    private byte m_pointVersion;

    /**
     * Written as a four-byte int after the point version.
     */
    private int m_buildNumber;

    public VersionData(String name, short majorVersion, byte minorVersion, byte pointVersion, int buildNumber)
    {
        m_name = name;
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;
        m_pointVersion = pointVersion;
        m_buildNumber = buildNumber;
    }

    public String getName()
    {
        return m_name;
    }

    public short getMajorVersion()
    {
        return m_majorVersion;
    }

    public byte getMinorVersion()
    {
        return m_minorVersion;
    }

    public byte getPointVersion()
    {
        return m_pointVersion;
    }

    public int getBuildNumber()
    {
        return m_buildNumber;
    }
}
