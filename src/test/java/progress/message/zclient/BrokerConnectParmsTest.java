/*
 * Checks the broker's reply layout at every wire version from 0 to 4. Each reply is built from
 * client parms that have been through a serialize-and-read round trip. Each reply must be readable
 * by both unserialize overloads, and must write back the same bytes. It must also report the right
 * field for each version, and must reject every truncation with EOFException. Client parms get the
 * same truncation check here, and the shared helpers are reused across both test classes.
 */
package progress.message.zclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import progress.message.util.VersionData;

public final class BrokerConnectParmsTest
{
    static byte[] bytes(BrokerConnectParms bcp) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bcp.serialize(out);
        return out.toByteArray();
    }

    /**
     * Casting to DataInput picks that overload; readStream below picks the InputStream overload.
     */
    static BrokerConnectParms readData(byte[] b) throws IOException
    {
        return BrokerConnectParms.unserialize((DataInput) new DataInputStream(new ByteArrayInputStream(b)));
    }

    static BrokerConnectParms readStream(byte[] b) throws IOException
    {
        return BrokerConnectParms.unserialize(new ByteArrayInputStream(b));
    }

    /** The reply, fault tolerant with NP replication and enterprise, to a client at the given version. */
    static BrokerConnectParms replyTo(int clientVersion) throws IOException
    {
        ClientConnectParms ccp = ClientConnectParmsTest.atVersion(clientVersion);
        // The client parms are written and read back first, so the reply sees only what the wire
        // carries. The version-4 client's interval of 30 is what the reply later reports.
        return new BrokerConnectParms(1000, true, true, ClientConnectParmsTest.readStream(ClientConnectParmsTest.bytes(ccp)), 60, true);
    }

    @Test
    public void replyIsInTheLowerOfTheClientsVersionAndFour() throws Exception
    {
        assertTrue(replyTo(3).toString().startsWith("Version=3,"));
        // A client at version 6 gets a version-4 reply, because 4 is the ceiling.
        assertTrue(replyTo(6).toString().startsWith("Version=4,"));
        assertTrue(replyTo(4).toString().startsWith("Version=4,"));

        // no client parms: the version-0 layout, fault tolerance as one boolean
        BrokerConnectParms bcp = new BrokerConnectParms(1000, true, true, null, 60, true);
        // Eleven bytes: a two-byte version of 0, an eight-byte buffer size of 1000 (0x03E8), and
        // one byte for the fault-tolerant flag.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0x03, (byte) 0xe8, 1}, bytes(bcp));
        BrokerConnectParms read = readData(bytes(bcp));
        assertTrue(read.getFaultTolerantBroker());
        assertFalse(read.getNPReplUpgrade());
        assertFalse(read.supportsBrokerFcEvents());
        // -999 is the interval reported when no interval was read. The client parms below version
        // 4 report the same.
        assertEquals(-999, read.getClientFCMonitorInterval());
    }

    @Test
    public void bitsAndFcEventsAndTheDefaultInterval() throws Exception
    {
        BrokerConnectParms bcp = replyTo(4);
        assertTrue(bcp.getFaultTolerantBroker());
        assertTrue(bcp.getNPReplUpgrade());
        assertTrue(bcp.isEnterpriseEdition());
        assertTrue(bcp.supportsBrokerFcEvents());
        // With only no-argument client parms, the reply supports no flow-control events.
        assertFalse(new BrokerConnectParms(1000, false, false, new ClientConnectParms(), 60, false).supportsBrokerFcEvents());
        assertFalse(new BrokerConnectParms(1000, false, false, null, 60, false).isEnterpriseEdition());

        assertEquals(30, bcp.getClientFCMonitorInterval());
        // Given a client interval of -1, the reply reports the broker's own 60 in place of it.
        assertEquals(60, new BrokerConnectParms(1000, true, false, new ClientConnectParms(0, 0, 0, 0, -1), 60, false).getClientFCMonitorInterval());
    }

    @Test
    public void bothReadersReadWhatWasWrittenAndAParsedReplyWritesTheSameBytes() throws Exception
    {
        for (int v = 0; v <= 4; v++)
        {
            byte[] b = bytes(replyTo(v));
            BrokerConnectParms read = readData(b);
            // NPReplUpgrade appears as true from version 1 on. At version 0, it reads back false
            // even though the reply was built with it set.
            assertTrue(read.toString(), read.toString().startsWith("Version=" + v + ",TXBufferSize=1000,FT=true,NPReplUpgrade=" + (v >= 1) + ","));
            assertEquals(read.toString(), readStream(b).toString());
            // Enterprise edition survives the round trip only from version 3 on.
            assertEquals(v >= 3, read.isEnterpriseEdition());
            // Re-serializing what was parsed must give identical bytes, so no field is lost or
            // reordered on the way through.
            assertArrayEquals(b, bytes(read));
            assertArrayEquals(b, bytes(readStream(b)));
        }
    }

    @Test
    public void productVersionFromVersion2On() throws Exception
    {
        // The product version is copied from the client parms into the reply, name and all.
        VersionData pv = readData(bytes(replyTo(4))).getProductVersion();
        assertEquals(ClientConnectParmsTest.atVersion(4).getProductVersion().getName(), pv.getName());
        assertEquals(14, pv.getMajorVersion());
        assertEquals(0, pv.getMinorVersion());
        assertEquals(17, pv.getPointVersion());
        assertEquals(524, pv.getBuildNumber());
        assertEquals(14, readData(bytes(replyTo(2))).getProductVersion().getMajorVersion());
        // Version 1 and below carry no product version, so the reader leaves it null.
        assertNull(readData(bytes(replyTo(1))).getProductVersion());
        assertNull(new BrokerConnectParms().getProductVersion());
    }

    @Test
    public void lengthEqualsTheBytesWrittenAtVersion4AndToStringListsTheFields() throws Exception
    {
        BrokerConnectParms bcp = replyTo(4);
        // length must predict exactly the bytes that serialize writes.
        assertEquals(bytes(bcp).length, bcp.length());
        assertTrue(bcp.toString().endsWith(",pdtVers= 14.0.17 B 524,Flags=3,FCMonitorInt=30"));
    }

    interface Reader
    {
        Object read(byte[] b) throws IOException;
    }

    /**
     * Tries every strict prefix, the empty one included. A read that succeeds fails the test. Any
     * IOException other than EOFException escapes and also fails it.
     */
    static void assertEveryCutThrowsEOFException(byte[] whole, Reader reader) throws IOException
    {
        for (int cut = 0; cut < whole.length; cut++)
        {
            try
            {
                reader.read(Arrays.copyOf(whole, cut));
                fail("read " + cut + " of " + whole.length + " bytes");
            }
            catch (EOFException expected)
            {
            }
        }
    }

    @Test
    public void aStreamCutShortThrowsEOFExceptionFromEveryReader() throws Exception
    {
        // Version 4 is used because its layout has every field, so the cuts land inside fields of
        // each width.
        byte[] client = ClientConnectParmsTest.bytes(ClientConnectParmsTest.atVersion(4));
        assertEveryCutThrowsEOFException(client, ClientConnectParmsTest::readData);
        assertEveryCutThrowsEOFException(client, ClientConnectParmsTest::readStream);
        assertEveryCutThrowsEOFException(bytes(replyTo(4)), BrokerConnectParmsTest::readData);
        assertEveryCutThrowsEOFException(bytes(replyTo(4)), BrokerConnectParmsTest::readStream);
    }
}
