package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.Version;

/**
 * Implements the JMS ConnectionMetaData interface.
 */

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
	//
	// JMS Methods
	//

	/**
	 * Retrieves the JMS API version of the provider.
	 *
	 * @return The JMS API version of the provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public String getJMSVersion()
		throws JMSException
	{
		// Must agree with getJMSMajorVersion and getJMSMinorVersion, which return 2 and 0.
		return "2.0";
	}

	/**
	 * Retrieves the major version number of the JMS API of the provider.
	 *
	 * @return The major version number of the JMS API of the provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public int getJMSMajorVersion()
		throws JMSException
	{
		return 2;
	}

	/**
	 * Retrieves the minor version number of the JMS API of the provider.
	 *
	 * @return The minor version number of the JMS API of the provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public int getJMSMinorVersion()
		throws JMSException
	{
		return 0;
	}

	/**
	 * Retrieves the name of the JMS provider.
	 *
	 * @return The name of the JMS provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public String getJMSProviderName()
		throws JMSException
	{
		return "SonicMQ/Java";
	}

	/**
	 * Retrieves the version of the JMS provider.
	 *
	 * @return The version of the JMS provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public String getProviderVersion()
		throws JMSException
	{
		return Version.getReleaseName() + " b" + Version.getBuildNumber();
	}

	/**
	 * Retrieves the major version number of the JMS provider.
	 *
	 * @return The major version number of the JMS provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public int getProviderMajorVersion()
		throws JMSException
	{
		return Version.getMajorVersion();
	}

	/**
	 * Retrieves the minor version number of the JMS provider.
	 *
	 * @return The minor version number of the JMS provider.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public int getProviderMinorVersion()
		throws JMSException
	{
		return Version.getMinorVersion();
	}

	/**
	 * Retrieves the names of the JMSX properties supported by the JMS provider.
	 *
	 * @return Enumeration of JMSX property names as Strings.
	 * @exception JMSException An internal JMS provider error has occurred.
	 */

	public Enumeration getJMSXPropertyNames()
		throws JMSException
	{
	    // A new Vector is filled on each call, so every caller gets its own enumeration. The order
	    // of the names is the order they are enumerated.
	    Vector list = new Vector();
		list.addElement("JMSXGroupID");
		list.addElement("JMSXGroupSeq");
		list.addElement("JMSXUserID");
		list.addElement("JMSXDeliveryCount");

		return list.elements();
	}
}
