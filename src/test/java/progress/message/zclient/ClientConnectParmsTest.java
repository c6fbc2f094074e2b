package progress.message.zclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import progress.message.util.VersionData;

public final class ClientConnectParmsTest
{
    static byte[] bytes(ClientConnectParms ccp) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ccp.serialize(out);
        return out.toByteArray();
    }

    static ClientConnectParms readData(byte[] b) throws IOException
    {
        return ClientConnectParms.unserialize((DataInput) new DataInputStream(new ByteArrayInputStream(b)));
    }

    static ClientConnectParms readStream(byte[] b) throws IOException
    {
        return ClientConnectParms.unserialize(new ByteArrayInputStream(b));
    }

    static ClientConnectParms atVersion(int version)
    {
        ClientConnectParms ccp = new ClientConnectParms(100, 200, 300, 400, 30);
        ccp.setVersion((short) version);
        return ccp;
    }

    @Test
    public void bothReadersGiveTheSameFieldsAndLowerVersionsKeepDefaults() throws Exception
    {
        for (int v = 0; v <= 4; v++)
        {
            byte[] b = bytes(atVersion(v));
            ClientConnectParms read = readData(b);
            assertEquals(read.toString(), readStream(b).toString());
            assertEquals(v, read.getVersion());
            assertEquals(100, read.getClientTransactionBufferSize());
            assertEquals(200, read.getFaultTolerantReconnectTimeout());
            assertEquals(v >= 3, read.supportsBrokerFcEvents());
            assertEquals(v >= 4 ? 30 : -999, read.getClientFCMonitorInterval());
            assertTrue(read.toString(), read.toString().contains(v >= 2 ? ",Name=" + atVersion(v).getProductVersion().getName() : ",Name=null"));
        }
    }

    @Test
    public void productVersionFromVersion2On() throws Exception
    {
        VersionData pv = readStream(bytes(atVersion(4))).getProductVersion();
        assertEquals(atVersion(4).getProductVersion().getName(), pv.getName());
        assertEquals(14, pv.getMajorVersion());
        assertEquals(0, pv.getMinorVersion());
        assertEquals(17, pv.getPointVersion());
        assertEquals(524, pv.getBuildNumber());
        assertEquals(14, readStream(bytes(atVersion(2))).getProductVersion().getMajorVersion());
        assertNull(readStream(bytes(atVersion(1))).getProductVersion());
        assertNull(new ClientConnectParms().getProductVersion());
    }

    @Test
    public void lengthEqualsTheBytesWrittenAtVersion4() throws Exception
    {
        assertEquals(bytes(atVersion(4)).length, atVersion(4).length());
        // the no-argument parms write their null name as ""
        assertEquals(bytes(new ClientConnectParms()).length, new ClientConnectParms().length());

        // a name of one-, two- and three-byte chars and char 0, which modified UTF-8 writes in two
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeShort(4);
        out.writeLong(1);
        out.writeLong(2);
        out.writeLong(3);
        out.writeLong(4);
        out.writeUTF("n\u07ff\u0800\u0000");
        out.writeShort(14);
        out.writeByte(0);
        out.writeByte(17);
        out.writeInt(524);
        out.writeShort(1);
        out.writeInt(30);
        ClientConnectParms read = readStream(b.toByteArray());
        assertEquals(b.size(), read.length());
        assertArrayEquals(b.toByteArray(), bytes(read));
    }

    @Test
    public void toStringListsTheFieldsAndCloneIsAnIndependentCopy()
    {
        ClientConnectParms ccp = atVersion(4);
        ccp.setInitialConnectTimeout(500);
        assertTrue(ccp.toString().startsWith("Version=4,TX Buffer=100,FT Reconnect=200,Init connect=500,Resume sockid=300,Resume seqnr=400,"));
        assertTrue(ccp.toString().endsWith(",pdtVers= 14.0.17 B 524,Flags=1,FCMonitorInt=30"));

        ClientConnectParms copy = (ClientConnectParms) ccp.clone();
        assertEquals(ccp.toString(), copy.toString());
        copy.setResumeSocketId(9);
        copy.setVersion((short) 2);
        assertEquals(300, ccp.getResumeSocketId());
        assertEquals(4, ccp.getVersion());
        assertNotEquals(ccp.toString(), copy.toString());
    }

    @Test
    public void resumeCredentialsSurviveTheWire() throws Exception
    {
        ClientConnectParms ccp = atVersion(0);
        IResumeCredentials credentials = ccp;
        assertEquals(300, credentials.getResumeSocketId());
        assertEquals(400, credentials.getClientResumeSeqNr());
        ccp.setResumeSocketId(7);
        ccp.setClientResumeSeqNr(8);
        credentials = readData(bytes(ccp));
        assertEquals(7, credentials.getResumeSocketId());
        assertEquals(8, credentials.getClientResumeSeqNr());
    }
}
