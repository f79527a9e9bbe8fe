/*
 * Wraps a SOAPFactory that is chosen per caller and forwards every element, fault, detail and name
 * creation to it. The constructor walks the current stack to find the code that called
 * SOAPFactory.newInstance and turns that caller's class name into a package prefix. It then picks
 * the first discovered factory implementation whose class name starts with that prefix. A static
 * map shared by all instances caches the chosen name for each prefix, and the standard SOAP 1.1
 * factory is used when no match is found.
 */
package jeus.webservices.soap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

import jeus.util.logging.JeusLogger;

public class AdaptableSOAPFactory extends SOAPFactory {
	public static final String className = AdaptableSOAPFactory.class.getName();
	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	/**
	 * Holds the SOAPFactory class name, which serves both to recognise the newInstance stack frame
	 * and as the lookup key passed to FactoryFinder.
	 */
	private static final String SOAP_FACTORY_PROPERTY = SOAPFactory.class.getName();
	
	private SOAPFactory delegate;
	
	public AdaptableSOAPFactory() {
		delegate = createDelegate(); 
	}
	
	public SOAPElement createElement(Name name) throws SOAPException {
		return delegate.createElement(name);
	}

	public SOAPElement createElement(String localName) throws SOAPException {
		return delegate.createElement(localName);
	}

	public SOAPElement createElement(String localName, String prefix, String uri)
			throws SOAPException {
		return delegate.createElement(localName, prefix, uri);
	}

	public Detail createDetail() throws SOAPException {
		return delegate.createDetail();
	}
	
	public SOAPFault createFault(String reasonText, QName faultCode)
			throws SOAPException {
		return delegate.createFault(reasonText, faultCode);
	}

	public SOAPFault createFault() throws SOAPException {
		return delegate.createFault();
	}

	public Name createName(String localName, String prefix, String uri)
			throws SOAPException {
		return delegate.createName(localName, prefix, uri);
	}

	public Name createName(String localName) throws SOAPException {
		return delegate.createName(localName);
	}

	public String toString() {
		return (getClass().getName() + "[" + delegate.toString() + "]");
	}
	
	private static SOAPFactory createDelegate() {
		Thread currentThread = Thread.currentThread();

		// derive the factory name prefix from the caller of SOAPFactory.newInstance
		String factoryNamePrefix = null;
		// Frames run from the innermost call outward, so the frame right after
		// SOAPFactory.newInstance belongs to the code that asked for a factory.
		StackTraceElement[] stackTraces = currentThread.getStackTrace();
		for (int i = 0; i < stackTraces.length; i++) {
			StackTraceElement callerStack = stackTraces[i];
			if (SOAP_FACTORY_PROPERTY.equals(callerStack.getClassName())
					&& "newInstance".equals(callerStack.getMethodName())) {
				factoryNamePrefix = getFactoryNamePrefix(stackTraces[i+1]);
				break;
			}
		}

		// When the thread has no context loader, this class's own loader is used, so discovery and
		// instantiation always get a loader.
		ClassLoader contextClassLoader = currentThread.getContextClassLoader();
		if (contextClassLoader == null) {
			contextClassLoader = AdaptableSOAPFactory.class.getClassLoader();
		}
		
		SOAPFactory soapFactory = null;
		if (factoryNamePrefix != null) {
			// A cached name skips the FactoryFinder scan; the cache is filled on the first
			// successful choice for a prefix.
			String knownFactoryName = factoryNameMap.get(factoryNamePrefix);
			if (knownFactoryName == null) {
				Iterator iterator = FactoryFinder.find(SOAP_FACTORY_PROPERTY, contextClassLoader).iterator();
				while (iterator.hasNext()) {
					String factoryName = (String) iterator.next();
					logger.finest("[AdaptableSOAPFactory] factoryName=" + factoryName);
					// Takes the first candidate in discovery order under the caller's prefix; a
					// candidate that fails to instantiate is printed and the scan goes on.
					if (factoryName.startsWith(factoryNamePrefix)) {
						try {
							soapFactory = (SOAPFactory) FactoryFinder.newInstance(factoryName, contextClassLoader);
							factoryNameMap.put(factoryNamePrefix, factoryName);
							logger.finest("[AdaptableSOAPFactory] SOAPFactory(" + factoryName + ")=" + soapFactory);
							break;
						} catch (SOAPException ex) {
							ex.printStackTrace();
						}
					}
				}
				
			} else {
				try {
					soapFactory = (SOAPFactory) FactoryFinder.newInstance(knownFactoryName, contextClassLoader);
					logger.finest("[AdaptableSOAPFactory] SOAPFactory(" + knownFactoryName + ")=" + soapFactory);
				} catch (SOAPException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// Reached when there is no prefix, nothing matched, or instantiation failed; the SOAP 1.1
		// factory's class name is cached under the prefix too. If this call also throws, null is
		// returned.
		if (soapFactory == null) {
			try {
				soapFactory = SOAPFactory.newInstance("SOAP 1.1 Protocol");
				logger.finest("[AdaptableSOAPFactory] SOAPFactory=" + soapFactory);
				if (factoryNamePrefix != null) {
					factoryNameMap.put(factoryNamePrefix, soapFactory.getClass().getName());
				}
			} catch (SOAPException ex) {
				ex.printStackTrace();
			}
		}
		
		return soapFactory;
	}

	private static String getFactoryNamePrefix(StackTraceElement callerStack) {
		String factoryNamePrefix = null;
		
		String className = callerStack.getClassName();
		// Example: "org.alpha.beta.Gamma" has its third dot at index 14 and yields
		// "org.alpha.beta."; "jeus.webservices.Foo" has its second dot at 16 and yields
		// "jeus.webservices.".
		int firstDot = className.indexOf('.');
		int secondDot = className.indexOf('.', firstDot+1);
		int thirdDot = className.indexOf('.', secondDot+1);
		
		if (className.startsWith("com.") || className.startsWith("org.")) {
			factoryNamePrefix = className.substring(0, thirdDot + 1);
		} else {
			factoryNamePrefix = className.substring(0, secondDot + 1);
		}
		
		logger.finest("[AdaptableSOAPFactory] factoryNamePrefix=" + factoryNamePrefix);
		
		return factoryNamePrefix;
	}


	/**
	 * Synchronized because constructors on different threads may read and add entries at the same
	 * time.
	 */
	private static Map<String, String> factoryNameMap = Collections.synchronizedMap(new HashMap<String, String>(4));
}
