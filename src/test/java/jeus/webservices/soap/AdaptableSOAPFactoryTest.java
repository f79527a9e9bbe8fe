/*
 * Checks that, with the system property javax.xml.soap.SOAPFactory naming AdaptableSOAPFactory,
 * SOAPFactory.newInstance chooses its delegate by the package of the caller. A call made through
 * SaajCaller yields the adaptable factory wrapping the SAAJ 1.1 implementation, and that factory
 * creates working elements. A call from this test's own package still ends on the SAAJ 1.1
 * implementation.
 */
package jeus.webservices.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.xml.soap.SOAPFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.xml.caller.SaajCaller;

class AdaptableSOAPFactoryTest {
    private static final String PROPERTY = "javax.xml.soap.SOAPFactory";

    @AfterEach
    void clear() {
        // The property is JVM-wide, so it is cleared to keep the factory chosen here from reaching
        // other tests in the same JVM.
        System.clearProperty(PROPERTY);
    }

    @Test
    void delegatesByThePackageOfTheCaller() throws Exception {
        System.setProperty(PROPERTY, AdaptableSOAPFactory.className);

        SOAPFactory saaj = SaajCaller.newFactory();
        // The adaptable factory's toString is its class name followed by the delegate in brackets,
        // so this prefix check pins both the wrapper and the chosen delegate.
        assertTrue(saaj.toString().startsWith(AdaptableSOAPFactory.className
                + "[com.sun.xml.messaging.saaj.soap.ver1_1.SOAPFactory1_1Impl"), saaj.toString());
        assertEquals("urn:t", saaj.createElement("e", "t", "urn:t").getNamespaceURI());

        // a caller of this module's packages matches no factory but this one, which is skipped:
        // the SOAP 1.1 factory is taken instead
        SOAPFactory own = SOAPFactory.newInstance();
        assertTrue(own.toString().contains("[com.sun.xml.messaging.saaj.soap.ver1_1.SOAPFactory1_1Impl"), own.toString());
    }
}
