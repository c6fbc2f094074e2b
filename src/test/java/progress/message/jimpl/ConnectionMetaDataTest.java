/*
 * Checks the JMS and provider versions that the metadata reports, and that the JMSX property names
 * come out in a fixed order.
 */
package progress.message.jimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import org.junit.Test;

import progress.message.zclient.ClientConnectParms;

public final class ConnectionMetaDataTest
{
    @Test
    public void jmsAndProviderVersions() throws Exception
    {
        javax.jms.ConnectionMetaData metaData = new ConnectionMetaData();
        assertEquals("2.0", metaData.getJMSVersion());
        assertEquals(2, metaData.getJMSMajorVersion());
        assertEquals(0, metaData.getJMSMinorVersion());
        // The provider name must equal the product name carried in the client connect parms,
        // whatever that name is.
        assertEquals(new ClientConnectParms(0, 0, 0, 0, 0).getProductVersion().getName(), metaData.getJMSProviderName());
        assertEquals("14.0.17 b524", metaData.getProviderVersion());
        assertEquals(14, metaData.getProviderMajorVersion());
        assertEquals(0, metaData.getProviderMinorVersion());
    }

    @Test
    public void eachCallGivesAFreshEnumerationOfJMSXPropertyNames() throws Exception
    {
        javax.jms.ConnectionMetaData metaData = new ConnectionMetaData();
        Enumeration first = metaData.getJMSXPropertyNames();
        // Collections.list drains the enumeration, so hasMoreElements must be false afterwards.
        assertEquals(Arrays.asList("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"), Collections.list(first));
        assertFalse(first.hasMoreElements());
        // A second call still yields all four names, so the enumeration is not shared between
        // calls.
        assertEquals(4, Collections.list(metaData.getJMSXPropertyNames()).size());
    }
}
