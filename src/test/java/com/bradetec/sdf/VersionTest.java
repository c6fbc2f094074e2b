/*
 * Captures what Version.main prints and checks it line by line, then checks each version query.
 * The static printed helper is shared with the zclient test.
 */
package com.bradetec.sdf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public final class VersionTest
{
    /** What run printed to System.out; the client's VersionTest uses it too. */
    public static String printed(Runnable run) throws Exception
    {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush and an explicit UTF-8 charset make sure the bytes are all in the buffer, and
        // decodable the same way, once run returns.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            run.run();
        }
        finally
        {
            // Restoring the stream in finally keeps a throwing run from leaving System.out
            // redirected for later tests.
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void mainPrintsVersionLinesForBuildScripts() throws Exception
    {
        String nl = System.lineSeparator();
        // The expected text uses the platform line separator, so it matches println on any OS.
        assertEquals("MAJOR_VERSION=14" + nl + "MINOR_VERSION=0.17" + nl + "BUILD_NUMBER=524" + nl, printed(() -> Version.main(new String[0])));
    }

    @Test
    public void versionQueries()
    {
        assertEquals("Release 14.0.17 Build Number 524", Version.getVersionText());
        assertEquals(14, Version.getMajorVersion());
        assertEquals(0, Version.getMinorVersion());
        assertEquals("17", Version.getPointVersion());
        assertEquals(524, Version.getBuildNumber());
    }
}
