/*
 * Holds the parameters a client sends when it connects, and turns them into and out of a versioned
 * binary form. The full constructor stamps the product identity from Version and turns on broker
 * flow-control event support. setVersion can then lower m_version so that serialize leaves out
 * newer field groups. Both unserialize overloads read back the order serialize writes, and
 * BrokerConnectParms takes the version, the flow-control flag and the monitor interval from these
 * objects when it builds its reply. clone gives a field-by-field copy.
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
 * connectClient() parms
 */

public final class ClientConnectParms implements IResumeCredentials, Cloneable
{
    /**
     * Each version from 2 to 4 appends one more field group after the fixed five-field header.
     */
    static final byte CURRENT_VERSION = 4;

    /**
     * New instances start here, including those from the no-argument constructor, until
     * unserialize overwrites it with the value read.
     */
    private short m_version = CURRENT_VERSION;

    private long m_clientTransactionBufferSize;

    private long m_faultTolerantReconnectTimeout;

    /**
     * Not part of the wire format: only setInitialConnectTimeout changes it, so unserialized
     * objects hold 0 here.
     */
    private long m_initialConnectTimeout;

    private long m_resumeSocketId;

    private long m_clientResumeSeqNr;

    // Name of the product
    private String          m_name;

    // Product version
    private short           m_majorVersion;
    private byte            m_minorVersion;
    private byte            m_pointVersion;

    private int             m_buildNumber;

    /**
     * The full constructor sets BROKER_FC_EVENTS_MASK here, but the field is sent only at version
     * 3 or higher, so older streams read back with no flags.
     */
    private short           m_flags;
    
    // bits in m_flags
    public static final short BROKER_FC_EVENTS_MASK = 1;
    
    // the client's fc monitor interval, in seconds.
    // note that this field will default to 'undefined' if it was not contained
    // in the parms during unserialization.
    private int             m_clientFCMonitorInterval = -999;
    
    public ClientConnectParms()
    {
    }

    /**
     * m_initialConnectTimeout is left at 0 and m_version at CURRENT_VERSION; a monitor interval of
     * -1 is kept as given and is swapped for the broker's default in BrokerConnectParms.
     */
    public ClientConnectParms(long clientTransactionBufferSize, long faultTolerantReconnectTimeout,
            long resumeSocketId, long clientResumeSeqNr, int clientFCMonitorInterval)
    {
        m_clientTransactionBufferSize = clientTransactionBufferSize;
        m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
        m_resumeSocketId = resumeSocketId;
        m_clientResumeSeqNr = clientResumeSeqNr;
     
        m_name = "SonicMQ/Java";
        m_majorVersion = Version.MAJOR_VERSION;
        m_minorVersion = Version.MINOR_VERSION;
        m_pointVersion = Version.POINT_VERSION;
        m_buildNumber = Version.BUILD_NUMBER;
        
        // Set unconditionally, so every client built here reports broker flow-control event
        // support whenever it is sent at version 3 or above.
        m_flags |= BROKER_FC_EVENTS_MASK;
        m_clientFCMonitorInterval = clientFCMonitorInterval;
    }

    public long getClientTransactionBufferSize()
    {
        return m_clientTransactionBufferSize;
    }

    public long getFaultTolerantReconnectTimeout()
    {
        return m_faultTolerantReconnectTimeout;
    }

    public long getInitialConnectTimeout()
    {
        return m_initialConnectTimeout;
    }

    public long getResumeSocketId()
    {
        return m_resumeSocketId;
    }

    public long getClientResumeSeqNr()
    {
        return m_clientResumeSeqNr;
    }

    public void setClientTransactionBufferSize(long clientTransactionBufferSize)
    {
        m_clientTransactionBufferSize = clientTransactionBufferSize;
    }

    public void setFaultTolerantReconnectTimeout(long faultTolerantReconnectTimeout)
    {
        m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
    }

    public void setInitialConnectTimeout(long initialConnectTimeout)
    {
        m_initialConnectTimeout = initialConnectTimeout;
    }

    public void setResumeSocketId(long resumeSocketId)
    {
        m_resumeSocketId = resumeSocketId;
    }

    public void setClientResumeSeqNr(long clientResumeSeqNr)
    {
        m_clientResumeSeqNr = clientResumeSeqNr;
    }
    
    public short getVersion() 
    {
        return m_version;
    }
    
    /**
     * No range check is made; a value below 2 drops the product identity, flags and interval from
     * serialize, and BrokerConnectParms caps its reply at the lower of this and its own current
     * version.
     */
    public void setVersion(short vers) 
    {
        m_version = vers;
    }
    
    public boolean supportsBrokerFcEvents()
    {
        return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }
    
    public int getClientFCMonitorInterval() 
    {
        return m_clientFCMonitorInterval;
    }
    
    public void setClientFCMonitorInterval(int seconds) 
    {
        m_clientFCMonitorInterval = seconds;
    }
    
	/**
	 * Reads the five header fields unconditionally, then each group only when the stored version
	 * allows it; fields of absent groups keep their defaults, such as -999 for the monitor
	 * interval below version 4.
	 */
	public static ClientConnectParms unserialize(DataInput dis) throws IOException
	{
	    ClientConnectParms ccp = new ClientConnectParms();
	    
	    ccp.m_version = dis.readShort();
	    ccp.m_clientTransactionBufferSize = dis.readLong();
	    ccp.m_faultTolerantReconnectTimeout = dis.readLong();
	    ccp.m_resumeSocketId = dis.readLong();
	    ccp.m_clientResumeSeqNr = dis.readLong();
	    
	    // Versions 0 and 1 share the same layout; the product identity first appears at version 2.
	    if (ccp.m_version >= 2)
        {
            ccp.m_name = dis.readUTF();
            ccp.m_majorVersion = dis.readShort();
            ccp.m_minorVersion = dis.readByte();
            ccp.m_pointVersion = dis.readByte();
            ccp.m_buildNumber = dis.readInt();
        }
	    
	    if (ccp.m_version >= 3)
        {
            ccp.m_flags = dis.readShort();
        }
	    
	    if (ccp.m_version >= 4)
        {
            ccp.m_clientFCMonitorInterval = dis.readInt();
        }
	    
	    return ccp;
	}
    
    /**
     * Writes the header, then the version-gated groups, in the order both unserialize overloads
     * expect; changing one side without the others breaks the parsing of every later field.
     */
    public void serialize(OutputStream out) throws IOException
    {
        StreamUtil.writeShort(m_version, out);
        StreamUtil.writeLong(m_clientTransactionBufferSize, out);
        StreamUtil.writeLong(m_faultTolerantReconnectTimeout, out);
        StreamUtil.writeLong(m_resumeSocketId, out);
        StreamUtil.writeLong(m_clientResumeSeqNr, out);

        if (m_version >= 2)
        {
            // A null name goes out as empty text and so comes back as "" after a round trip.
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
     * Same field order and version tests as the DataInput overload, but reading through
     * StreamUtil.
     */
    public static ClientConnectParms unserialize(InputStream in) throws IOException
    {
        ClientConnectParms ccp = new ClientConnectParms();
        
        ccp.m_version = StreamUtil.readShort(in);
        ccp.m_clientTransactionBufferSize = StreamUtil.readLong(in);
        ccp.m_faultTolerantReconnectTimeout = StreamUtil.readLong(in);
        ccp.m_resumeSocketId = StreamUtil.readLong(in);
        ccp.m_clientResumeSeqNr = StreamUtil.readLong(in);
        
        if (ccp.m_version >= 2)
        {
            ccp.m_name = StreamUtil.readUTF(in);

            ccp.m_majorVersion = StreamUtil.readShort(in);
            ccp.m_minorVersion = StreamUtil.readByte(in);
            ccp.m_pointVersion = StreamUtil.readByte(in);
            ccp.m_buildNumber = StreamUtil.readInt(in);
        }
        if (ccp.m_version >= 3)
        {
            ccp.m_flags = StreamUtil.readShort(in);
        }
        if (ccp.m_version >= 4)
        {
            ccp.m_clientFCMonitorInterval = StreamUtil.readInt(in);
        }
        
        return ccp;
    }
    
    /**
     * Counts every group as present whatever m_version is: the 34-byte header, the encoded name, 8
     * for the product version and 6 for flags and interval, giving 48 plus StringUtil.lengthUTF of
     * the name.
     */
    public int length()
    {
        // m_version + m_clientTransactionBufferSize + m_faultTolerantReconnectTimeout +
        // m_resumeSocketId + m_clientResumeSeqNr
        int len = 2+8+8+8+8;
        if (m_name != null)
        {
            len += StringUtil.lengthUTF(m_name);
        }
        else
        {
            len += StringUtil.lengthUTF("");
        }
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

        sb.append("Version=" + m_version);
        sb.append(",TX Buffer=" + m_clientTransactionBufferSize);
        sb.append(",FT Reconnect=" + m_faultTolerantReconnectTimeout);
        sb.append(",Init connect=" + m_initialConnectTimeout);
        sb.append(",Resume sockid=" + m_resumeSocketId);
        sb.append(",Resume seqnr=" + m_clientResumeSeqNr);

        sb.append(",Name=" + m_name);
        sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
        sb.append(",Flags=" + m_flags);
        sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
        return sb.toString();
    }
    
    /**
     * Object.clone copies each field, and all of them are primitives or String, so the copy can be
     * changed through its setters without touching the original. Because the class implements
     * Cloneable, the catch branch is not reached.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // Should never happen
            throw new InternalError();
        }
    }   
    
    public VersionData getProductVersion() 
    {
        // Returns null when no product version was read, which is the case for streams older than
        // version 2; the full constructor always sets a non-zero major version.
        if (this.m_majorVersion == 0) {return null;} 
        return new VersionData(this.m_name,this.m_majorVersion,this.m_minorVersion,this.m_pointVersion,this.m_buildNumber);
    }
}
