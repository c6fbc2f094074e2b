/*
 * Holds the product name and version numbers as constants and hands them out through static
 * getters; main prints several of them as KEY=value lines, and getVersionText joins the dotted
 * release name with the build number, giving "Release 14.0.17 Build Number 524".
 */
package com.bradetec.sdf;

public final class Version
{
	static final short MAJOR_VERSION = 14;
    static final byte MINOR_VERSION = 0;
    static final byte POINT_VERSION = 17;
    static final int BUILD_NUMBER = 524;
    
    static final String PRODUCT_NAME = "SDF";

    /**
     * Built once when the class loads by joining major, minor and point with dots, so 14, 0 and 17
     * give "14.0.17".
     */
    static String RELEASE_NAME = new StringBuilder().append(MAJOR_VERSION).append(".").append(MINOR_VERSION).append(".").append(POINT_VERSION).toString();
    
    // Prints the version bits for build scripts.
    public static void main(String[] args)
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION );
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER );
    }
    
    public static String getVersionText()
    {
        return "Release "+RELEASE_NAME + " Build Number "+BUILD_NUMBER;
    }

    public static int getMajorVersion()
    {
		return MAJOR_VERSION;
    }

    public static int getMinorVersion()
    {
		return MINOR_VERSION;
    }

    /**
     * Unlike the other number getters this one returns text, so 17 comes back as "17".
     */
    public static String getPointVersion()
    {
		return Byte.toString(POINT_VERSION);
    }

    public static int getBuildNumber()
    {
        return BUILD_NUMBER;
    }    

    public static String getProductName()
    {
        return PRODUCT_NAME;
    }           
}
