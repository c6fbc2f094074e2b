/*
 * Carries the parameters a broker returns when a connection is set up, and turns them into and out
 * of a versioned binary form. The constructor picks a wire version no higher than the client's,
 * packs the fault-tolerance and replication flags into bits, stamps the product version from
 * Version, and copies flow-control settings from the client parameters. serialize writes the
 * fields in a fixed order and writes each versioned group only when m_version is high enough. Both
 * unserialize overloads read that same order and skip the same groups, so a field change must be
 * made in serialize, both unserialize methods and length together.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 * setupConn() parms
 */

public final class BrokerConnectParms
{
    /**
     * Highest wire version this class writes; each version from 1 to 4 changes or adds one group
     * of fields.
     */
    private static final byte CURRENT_VERSION = 4;

    /**
     * Chosen wire version; it decides which field groups serialize writes and which unserialize
     * reads.
     */
    private short m_version ;

    private long m_brokerTransactionBufferSize;

    /**
     * Holds the NP_REPL_MASK and BROKER_FT_MASK bits; at wire version 0 only the fault-tolerant
     * bit travels, as a boolean.
     */
    private byte m_bitField1 = 0;

    // bits in m_bitField1
    private static final byte NP_REPL_MASK = 1;
    private static final byte BROKER_FT_MASK = 2;

    // Name of the product
    private String          m_name;

    // Product version
    private short           m_majorVersion;
    private byte            m_minorVersion;
    private byte            m_pointVersion;

    private int             m_buildNumber;

    // bits in m_flags
    public static final short BROKER_FC_EVENTS_MASK   = 1;
    public static final short BROKER_IS_ENTERPRISE_MASK = 2;

    /**
     * Holds BROKER_FC_EVENTS_MASK and BROKER_IS_ENTERPRISE_MASK; it is sent only at wire version 3
     * or higher, so below that both bits read back as unset.
     */
    private short           m_flags;

    /**
     * Stays -999 when no client parameters were given or when the parsed data is older than
     * version 4.
     */
    private int             m_clientFCMonitorInterval = -999;

    public BrokerConnectParms()
    {
    }

    public BrokerConnectParms(long brokerTransactionBufferSize, boolean faultTolerantBroker, boolean npReplUpgrade, ClientConnectParms ccp, int clientDefaultFCMonitorInterval, boolean isEnterprise)
    {
        m_brokerTransactionBufferSize = brokerTransactionBufferSize;
        
         // With no client parameters the oldest layout, version 0, is used. Otherwise the lower of
         // the client's version and CURRENT_VERSION wins: a client at 3 gets 3, a client at 7 gets
         // 4.
         if (ccp == null)
        {
            m_version = 0;
        }
        else
        {
            if (ccp.getVersion() < CURRENT_VERSION)
            {
                m_version = ccp.getVersion();
            }
            else
            {
                m_version = CURRENT_VERSION;
            }
        }
        if(npReplUpgrade)
        {   m_bitField1 |= NP_REPL_MASK;
        }
        if(faultTolerantBroker)
        {   m_bitField1 |= BROKER_FT_MASK;
        }
        // The product identity is filled in here but is serialized only at version 2 or higher.
        m_name = "SonicMQ/Java";
        m_majorVersion = Version.MAJOR_VERSION;
        m_minorVersion = Version.MINOR_VERSION;
        m_pointVersion = Version.POINT_VERSION;
        m_buildNumber = Version.BUILD_NUMBER;
        if (isEnterprise)
        {
            m_flags |= BROKER_IS_ENTERPRISE_MASK;
        }
        
        if (ccp != null)
        {
            // broker FC events
            if (ccp.supportsBrokerFcEvents())
            {
                m_flags |= BROKER_FC_EVENTS_MASK;
            }
            
            // client FC monitor interval
            m_clientFCMonitorInterval = ccp.getClientFCMonitorInterval();
            // A client value of -1 is replaced by clientDefaultFCMonitorInterval: with a default
            // of 30, -1 becomes 30 while 45 stays 45.
            m_clientFCMonitorInterval = (m_clientFCMonitorInterval == -1)?clientDefaultFCMonitorInterval:m_clientFCMonitorInterval;
        }
    }

    public long getBrokerTransactionBufferSize()
    {
        return m_brokerTransactionBufferSize;
    }

    public final boolean getFaultTolerantBroker()
    {
        // Checking the appropriate bit.
        return (m_bitField1 & BROKER_FT_MASK) > 0;
    }

    public boolean getNPReplUpgrade()
    {
        // Checking the appropriate bit.
        return (m_bitField1 & NP_REPL_MASK) > 0;
    }
    
    public boolean supportsBrokerFcEvents()
    {
        return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }
    
    public boolean isEnterpriseEdition() 
    {
        return (m_flags & BROKER_IS_ENTERPRISE_MASK) > 0;
    }
    
    public int getClientFCMonitorInterval() 
    {
        return m_clientFCMonitorInterval;
    }
    
        
    /**
     * Uses vers to decide which groups are present; fields of absent groups keep their defaults,
     * so a version 1 stream leaves m_name null and m_majorVersion 0.
     */
    public static BrokerConnectParms unserialize(DataInput dis) throws IOException
    {
        BrokerConnectParms bcp = new BrokerConnectParms();

        short vers = dis.readShort();
        bcp.m_version = vers;
        bcp.m_brokerTransactionBufferSize = dis.readLong();
        if (vers >= 1)
        {
            bcp.m_bitField1 = dis.readByte();
        }
        else
        {
            // Version 0 carries only a fault-tolerant boolean, which is mapped onto
            // BROKER_FT_MASK; the NP replication bit stays clear.
            if(dis.readBoolean())
            {   bcp.m_bitField1 |= BROKER_FT_MASK;
            }
        }
        if (vers >= 2)
        {
            bcp.m_name = dis.readUTF();
            bcp.m_majorVersion = dis.readShort();
            bcp.m_minorVersion = dis.readByte();
            bcp.m_pointVersion = dis.readByte();
            bcp.m_buildNumber = dis.readInt();
        }   
        if (vers >= 3)
        {
            bcp.m_flags = dis.readShort();
        }
        if (vers >= 4)
        {
            bcp.m_clientFCMonitorInterval = dis.readInt();
        }
        
        return bcp;
    }

    public void serialize(OutputStream out) throws IOException
    {
        StreamUtil.writeShort(m_version, out);
        StreamUtil.writeLong(m_brokerTransactionBufferSize, out);
        if (m_version >= 1)
        {
            StreamUtil.writeByte(m_bitField1, out);
        }
        else
        {
            // At version 0 the bit-field byte is replaced by a boolean for the fault-tolerant bit
            // alone, matching the read side.
            StreamUtil.writeBoolean(getFaultTolerantBroker(), out);
        }
        if (m_version >= 2)
        {
            // A null name is written as empty text, so after a round trip it comes back as ""
            // rather than null.
            if (m_name == null)
            {
                StreamUtil.writeUTF("", out);
            }
            else
            {
                StreamUtil.writeUTF(m_name, out);
            }

            StreamUtil.writeShort(m_majorVersion, out);
            StreamUtil.writeByte(m_minorVersion, out);
            StreamUtil.writeByte(m_pointVersion, out);
            StreamUtil.writeInt(m_buildNumber, out);
        }   
        if (m_version >= 3)
        {
            StreamUtil.writeShort(m_flags, out);
        }
        if (m_version >= 4)
        {
            StreamUtil.writeInt(m_clientFCMonitorInterval, out);
        }
    }

    /**
     * Same decoding as the DataInput overload, reading through StreamUtil from a raw stream.
     */
    public static BrokerConnectParms unserialize(InputStream in) throws IOException
    {
        BrokerConnectParms bcp = new BrokerConnectParms();

        short vers = StreamUtil.readShort(in);
        bcp.m_version = vers;
        bcp.m_brokerTransactionBufferSize = StreamUtil.readLong(in);

        if (vers >= 1)
        {
            bcp.m_bitField1 = StreamUtil.readByte(in);
        }
        else
        {
            if(StreamUtil.readBoolean(in))
            {   bcp.m_bitField1 |= BROKER_FT_MASK;
            }
        }
        if (vers >= 2)
        {
            bcp.m_name = StreamUtil.readUTF(in);

            bcp.m_majorVersion = StreamUtil.readShort(in);
            bcp.m_minorVersion = StreamUtil.readByte(in);
            bcp.m_pointVersion = StreamUtil.readByte(in);
            bcp.m_buildNumber = StreamUtil.readInt(in);
        }   
        if (vers >= 3)
        {
            bcp.m_flags = StreamUtil.readShort(in);
        }
        if (vers >= 4)
        {
            bcp.m_clientFCMonitorInterval = StreamUtil.readInt(in);
        }
        
        return bcp;
    }
    
    /**
     * Adds fixed sizes for every field group whatever m_version is: 2+8+1, the encoded name, 8 for
     * the product version, then 2+4 for flags and interval, giving 25 plus StringUtil.lengthUTF of
     * the name.
     */
    public int length()
    {
        // m_version + m_brokerTransactionBufferSize + m_bitField
        int len = 2+8+1;
        if (m_name != null)
            len += StringUtil.lengthUTF(m_name);
        else
            len += StringUtil.lengthUTF("");
        // m_majorVersion + m_minorVersion + m_pointVersion + m_buildNumber
        len += 2 + 1 + 1 + 4;
        // m_flags
        len += 2;
        // m_clientFCMonitorInterval (client fc monitor interval override)
        len += 4;
        return len;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Version=" + m_version)
          .append(",TXBufferSize=" + m_brokerTransactionBufferSize)
          .append(",FT=" + getFaultTolerantBroker())
          .append(",NPReplUpgrade=" + getNPReplUpgrade());

        sb.append(",Name=" + m_name);
        sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
        sb.append(",Flags=" + m_flags);
        sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);

        return sb.toString();
    }
    
    public VersionData getProductVersion() 
    {
        // A major version of 0 yields null, which happens when unserialized data was older than
        // version 2; objects from the full constructor always carry Version.MAJOR_VERSION.
        if (this.m_majorVersion == 0) {return null;} 
        return new VersionData(this.m_name,this.m_majorVersion,this.m_minorVersion,this.m_pointVersion,this.m_buildNumber);
    }
}
