/*
 * Runs a connect handshake in memory, from the client's side to the broker's and back, and prints
 * each side as it was read. The client parms are serialized and then parsed back. The parsed copy,
 * not the original, goes into the broker's reply, so the broker sees only what survived the bytes.
 * The reply goes through the same round trip before its product version is printed. The JMS
 * metadata printed at the end takes no part in the exchange.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Enumeration;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * A connect handshake through bytes: the client's parms, then the broker's reply.
 * The first argument is the wire version the client asks for (0 to 4); without it the current one.
 */

public final class ConnectExample
{
    public static void main(String[] args) throws Exception
    {
        // Going by the field names that ClientConnectParmsTest checks in toString, the arguments
        // are, in order, the transaction buffer size, the fault-tolerant reconnect timeout, the
        // resume socket id, the resume sequence number and the flow-control monitor interval.
        ClientConnectParms ccp = new ClientConnectParms(65536, 30000, 7, 42, -1);
        if (args.length > 0)
        {
            // A bad argument ends the run with NumberFormatException. The broker replies in the
            // lower of this version and 4, so values of 5 and up still get a version-4 reply.
            ccp.setVersion(Short.parseShort(args[0]));
        }
        ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
        ccp.serialize(toBroker);
        // The cast selects the DataInput overload of unserialize; the reply below uses the
        // InputStream overload, and the tests check that both read the same fields.
        ClientConnectParms received = ClientConnectParms.unserialize((DataInput) new DataInputStream(new ByteArrayInputStream(toBroker.toByteArray())));
        System.out.println("client (" + toBroker.size() + " bytes): " + received);

        // BrokerConnectParmsTest shows a client interval of -1 makes the reply carry the broker's
        // 60 instead.
        BrokerConnectParms bcp = new BrokerConnectParms(1048576, true, false, received, 60, false);
        ByteArrayOutputStream toClient = new ByteArrayOutputStream();
        bcp.serialize(toClient);
        BrokerConnectParms reply = BrokerConnectParms.unserialize(new ByteArrayInputStream(toClient.toByteArray()));
        System.out.println("broker (" + toClient.size() + " bytes): " + reply);

        // This is null whenever the reply's version is below 2, so running with argument 0 or 1
        // prints "none".
        VersionData peer = reply.getProductVersion();
        System.out.println(peer == null ? "broker product version: none"
            : "broker product version: " + peer.getName() + " " + peer.getMajorVersion() + "." + peer.getMinorVersion() + "." + peer.getPointVersion() + " build " + peer.getBuildNumber());

        ConnectionMetaData metaData = new ConnectionMetaData();
        System.out.println("provider version: " + metaData.getProviderVersion());
        // Each call returns a new enumeration, which this loop uses up.
        for (Enumeration names = metaData.getJMSXPropertyNames(); names.hasMoreElements();)
        {
            System.out.println("JMSX property: " + names.nextElement());
        }
    }
}
