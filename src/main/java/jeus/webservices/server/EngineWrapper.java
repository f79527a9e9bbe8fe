package jeus.webservices.server;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;

/**
 * Runs one message of an endpoint through the endpoint's engine, in whatever setting the
 * component that received the message needs.
 */
public interface EngineWrapper {
    void invoke(AxisEngine engine, EndpointTie tie, MessageContext msgContext) throws AxisFault;
}
