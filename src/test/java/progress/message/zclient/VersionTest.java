/*
 * Checks the version lines that zclient's Version.main prints, and the release name and numbers it
 * exposes, using the shared printed helper.
 */
package progress.message.zclient;

import static com.bradetec.sdf.VersionTest.printed;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class VersionTest
{
    @Test
    public void mainPrintsVersionLinesForBuildScripts() throws Exception
    {
        String nl = System.lineSeparator();
        // Unlike the other Version, this one also prints a REVISION line, whose value the test
        // takes from getRevisionNumber.
        assertEquals("MAJOR_VERSION=14" + nl + "MINOR_VERSION=0.17" + nl + "BUILD_NUMBER=524" + nl
            + "REVISION=" + Version.getRevisionNumber() + nl, printed(() -> Version.main(new String[0])));
    }

    @Test
    public void versionQueries()
    {
        assertEquals("14.0.17", Version.getReleaseName());
        assertEquals(14, Version.getMajorVersion());
        assertEquals(0, Version.getMinorVersion());
        // Here the point version is the number 17, where the other Version gives the string "17".
        assertEquals(17, Version.getPointVersion());
        assertEquals(524, Version.getBuildNumber());
    }
}
