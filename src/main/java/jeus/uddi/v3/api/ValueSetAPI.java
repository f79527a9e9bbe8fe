/*
 * Declares one validate_values call per kind of entity, each taking a Vector of entities of that
 * kind and returning a DispositionReport. Unlike the other API interfaces, none of these methods
 * takes an authInfo.
 */
package jeus.uddi.v3.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.response.DispositionReport;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v3 value set validation operation validate_values, one method per entity kind.
 */
public interface ValueSetAPI {
    /**
     * The Vector holds the entities to check; the other four methods differ only in the kind of
     * entity.
     */
    DispositionReport validate_values_businessEntity(Vector businessEntityVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_businessService(Vector businessServiceVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_bindingTemplate(Vector bindingTemplateVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_TModel(Vector tModelVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport validate_values_publisherAssertion(Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;
}
