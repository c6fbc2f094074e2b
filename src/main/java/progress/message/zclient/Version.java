/*
 * Collects the client library's version constants and hands them out through static getters.
 * BrokerConnectParms and ClientConnectParms copy the major, minor, point and build fields straight
 * into their wire data, and main prints several of them as KEY=value lines.
 */
package progress.message.zclient;

public final class Version
{
    static final byte SESSION_VER = 0x20;                       // currently version 0x20
    static final short MAJOR_VERSION = 14;
    static final byte MINOR_VERSION = 0;
    static final byte POINT_VERSION = 17;
    static final int PATCH_ID = 0;
    static final int BUILD_NUMBER = 524;                        // serves as the build number
    static final String REVISION_NUMBER = "c2220d2e557bc0c46ab89eb083dcf117469f45c1"; // revision number
    /**
     * Computed once when the class loads from the three numbers, giving "14.0.17" with the values
     * above.
     */
    static String RELEASE_NAME = new StringBuilder().append(MAJOR_VERSION).append(".").append(MINOR_VERSION).append(".").append(POINT_VERSION).toString();
        
	// DB version compatibility.
    static final int ABS_BROKER_DB_VERSION = 702000;


    static final int REL_BROKER_DB_VERSION = 0;
    
    public static void main(String [] args)
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
        if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
        {
            System.out.println("REVISION=" + REVISION_NUMBER);
        }
    }

	public static short getMajorVersion()
    {
    	return MAJOR_VERSION;
    }

	/**
	 * Widens the byte field to short, so 0 comes back unchanged.
	 */
	public static short getMinorVersion()
    {
    	return MINOR_VERSION;
    }

	public static short getPointVersion()
    {
    	return POINT_VERSION;
    }

	public static int getPatchId()
    {
    	return PATCH_ID;
    }

	/**
	 * Narrows the int build number to short: values up to 32767, such as 524, come back unchanged,
	 * while larger ones would wrap.
	 */
	public static short getBuildNumber()
    {
        return (short)BUILD_NUMBER;
    }    

	public static String getRevisionNumber()
    {
        return REVISION_NUMBER;
    }    
    
	public static String getReleaseName()
    {
		return RELEASE_NAME;
    }
}
