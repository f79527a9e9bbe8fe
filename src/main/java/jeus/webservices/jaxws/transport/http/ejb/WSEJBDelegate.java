package jeus.webservices.jaxws.transport.http.ejb;

import java.util.List;

import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;

/**
 * Dispatches the requests the web engine hands to the EJB endpoints of a module, which have no
 * servlet context of their own.
 */
public class WSEJBDelegate extends WSServletDelegate {
    public WSEJBDelegate(List<EndpointAdapter> adapters) {
        super(adapters, null);
    }
}
