/*
 * Declares the two calls that obtain and release an authentication token; the token from
 * get_authToken supplies the authInfo that the publication calls take as their first argument.
 */
package jeus.uddi.v3.api;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.response.AuthToken;
import jeus.uddi.v3.api.response.DispositionReport;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v3 security operations: get_authToken and discard_authToken.
 */
public interface SecurityAPI {
    AuthToken get_authToken(String userID, String cred)
            throws BindException, UDDIException, TransportException;

    DispositionReport discard_authToken(String authInfo)
            throws BindException, UDDIException, TransportException;
}
