/*
 * Extends the library's server security tube like the client tube does, but without rewrapping
 * responses. Requests and responses log the endpoint address at FINEST before delegating to the
 * superclass, and constructPolicyHolder applies JEUSWSSPolicyProcessor to each holder the
 * superclass builds.
 */
package jeus.webservices.wsit.wss.jaxws.impl;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.NextAction;
import com.sun.xml.ws.api.pipe.Tube;
import com.sun.xml.ws.api.pipe.TubeCloner;
import com.sun.xml.ws.api.pipe.helper.AbstractTubeImpl;
import com.sun.xml.ws.assembler.dev.ServerTubelineAssemblyContext;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyException;
import com.sun.xml.ws.security.impl.policyconv.SecurityPolicyHolder;

import java.util.logging.Level;

import jeus.util.logging.JeusLogger;

public class SecurityServerTube extends com.sun.xml.wss.jaxws.impl.SecurityServerTube {
    

    public SecurityServerTube(ServerTubelineAssemblyContext context, Tube nextTube) {
        super(context,nextTube);
    }

    protected SecurityServerTube(SecurityServerTube that, TubeCloner cloner) {
        super(that,cloner);
    }


    /**
     * Must create this subclass so that cloned tubelines keep the logging and policy-holder
     * overrides.
     */
    public AbstractTubeImpl copy(TubeCloner cloner) {
        return new SecurityServerTube(this, cloner);
    }

    public NextAction processRequest(Packet packet) {
        // The level check keeps the string concatenation from running when FINEST logging is off.
        if (logger.isLoggable(Level.FINEST))
            logger.finest(className + "#processRequest: endpointAddress=" + packet.endpointAddress);
        return super.processRequest(packet);
    }

    public NextAction processResponse(Packet retPacket) {
        if (logger.isLoggable(Level.FINEST))
            logger.finest(className + "#processResponse: endpointAddress=" + retPacket.endpointAddress);
        return super.processResponse(retPacket);
    }
    /**
     * Signature policies in the holder built by the superclass get their key algorithm before the
     * holder is handed back.
     */
    @Override
    protected SecurityPolicyHolder constructPolicyHolder(Policy effectivePolicy, 
            boolean isServer, boolean isIncoming, boolean stsIssued) throws PolicyException {
        SecurityPolicyHolder secHolder = super.constructPolicyHolder(effectivePolicy, 
                                                                isServer, isIncoming, stsIssued);
        
        // isIncoming is passed through, so keyalgo is read from the truststore assertion for
        // incoming messages and from the keystore assertion for outgoing ones.
        JEUSWSSPolicyProcessor policyProcessor = new JEUSWSSPolicyProcessor(secHolder, spVersion, effectivePolicy, isIncoming);
        policyProcessor.processSignatureKeyAlgorithm();
        return secHolder;
    }
    public static final String className = SecurityServerTube.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);
}
