package jeus.uddi.v2.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v2.api.response.DispositionReport;
import jeus.uddi.v2.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v2 value-set validation operations (validate_values). They need no authInfo and go to the inquiry URL.
 */
public interface ValueSetAPI {
    DispositionReport validate_values_businessEntity(Vector businessEntityVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_businessService(Vector businessServiceVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_TModel(Vector tModelVector)
            throws BindException, UDDIException, TransportException;
}
