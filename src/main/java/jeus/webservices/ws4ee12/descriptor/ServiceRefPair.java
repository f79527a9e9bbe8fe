/*
 * Holds a standard service-ref descriptor together with its matching extension client descriptor,
 * plus the port-component-ref pairs derived from both.
 */
package jeus.webservices.ws4ee12.descriptor;

import java.util.List;

import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;

public class ServiceRefPair {

    // ************************************************************************
    // Constructors
    // ************************************************************************

    public ServiceRefPair(ServiceRefType stdDd, ServiceClientType extDd) {

        this.stdDd = stdDd;
        this.extDd = extDd;

        // The pair list is built only when both descriptors are present; otherwise it stays null,
        // so callers of getPortComponentRefPairs must handle null.
        if (stdDd != null && extDd != null) {
            setPortComponentRefPairs(PortComponentRefPair.makePairList(stdDd, extDd));
        } 
    }

    // ************************************************************************
    // Instance variables
    // ************************************************************************

    private ServiceRefType stdDd;
    private ServiceClientType extDd;
    /**
     * Set once by the constructor or replaced through setPortComponentRefPairs; it is not built
     * lazily.
     */
    private List<PortComponentRefPair> portCompRefPairs;

    // ************************************************************************
    // Accessors
    // ************************************************************************

    public ServiceClientType getExtDd() {
        return extDd;
    }

    public ServiceRefType getStdDd() {
        return stdDd;
    }

    public List getPortComponentRefPairs() {
        return portCompRefPairs;
    }

    /**
     * Protected so subclasses can replace the list; the raw List parameter is stored unchecked
     * into the typed field.
     */
    protected void setPortComponentRefPairs(List portCompRefPairs) {
        this.portCompRefPairs = portCompRefPairs;
    }

}
