/*
 * Packages a service-ref's standard descriptor and its optional vendor client descriptor so they
 * can be bound in JNDI. getReference Java-serializes each descriptor into a BinaryRefAddr, under
 * the two address-type constants that ServiceReferenceFactory reads back. It also names the
 * factory class that rebuilds the service on lookup.
 */
package jeus.webservices.naming;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.naming.BinaryRefAddr;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.webservices.spi.EWSProviderImpl;

public class ServiceReference implements Serializable, Referenceable {
	
	/**
	 * Always written into the Reference by getReference; the factory reads its wsdl-file, service
	 * interface and handlers from it.
	 */
	private ServiceRef stdDD;
	private ServiceClient extDD;
	
	public static final String ADDR_TYPE_STD_DD_XML = "service-ref-xml";
	public static final String ADDR_TYPE_EXT_DD_XML = "service-client-xml";
	
    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

	public ServiceReference(ServiceRef std, ServiceClient ext) {
        this.stdDD = std;
        this.extDD = ext;
	}

    public ServiceClient getExtDD() {
        return extDD;
    }

    public void setExtDD(ServiceClient extDD) {
        this.extDD = extDD;
    }

    public ServiceRef getStdDD() {
        return stdDD;
    }

    public void setStdDD(ServiceRef stdDD) {
        this.stdDD = stdDD;
    }


    @Override
    public Reference getReference() throws NamingException {
	    	
        Reference reference = null;
		// The JAX-RPC RI flag picks a different class name and factory class; when the flag is
		// false, reference stays null and the next check supplies this package's factory.
		if (EWSProviderImpl.IS_JAXRPC_RI) {
			reference =  new Reference("javax.xml.rpc.Service",
					                "jeus.webservices.jaxrpc.naming.ServiceReferenceFactory",
					                null);
			
		}
		if (reference == null) {
			reference =  new Reference("jeus.webservices.naming",
					                "jeus.webservices.naming.ServiceReferenceFactory",
					                null);
		}
		
		try {
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			BinaryRefAddr stdDDAddr = null;
			
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(this.stdDD);
			// Closing flushes the object stream's buffered bytes into baos before toByteArray
			// reads them; without it the array could be incomplete.
			oos.close();
			stdDDAddr = new BinaryRefAddr(
							ADDR_TYPE_STD_DD_XML,
			                baos.toByteArray());
			
			reference.add(stdDDAddr);
			
			BinaryRefAddr extDDAddr = null;
			// The extension descriptor is optional, so its address is added only when present, and
			// the factory leaves extDD null when the address is missing.
			if (this.extDD != null) {
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(this.extDD);
				oos.close();
				extDDAddr = new BinaryRefAddr(
						ADDR_TYPE_EXT_DD_XML,
		                baos.toByteArray());
				reference.add(extDDAddr);
			}
						
		} catch (IOException ioe) {
            if (logger.isLoggable(JeusMessage_Webservices._0730_LEVEL)) {
                logger.log(JeusMessage_Webservices._0730_LEVEL, JeusMessage_Webservices._0730, ioe);
            }

			throw new NamingException(ioe.getMessage());			
		}
		
		return reference;
	}

}
