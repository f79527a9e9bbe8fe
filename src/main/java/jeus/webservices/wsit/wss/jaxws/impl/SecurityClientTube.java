/*
 * Extends the library's client security tube with three additions. Each processed response message
 * is rewrapped, request and response endpoint addresses are logged at FINEST, and a policy-holder
 * hook applies the key-algorithm adjustment of JEUSWSSPolicyProcessor. The copy constructor and
 * copy keep the subclass type when the tubeline is cloned. The XMLInputFactory, class name and
 * logger are static and shared by every instance.
 */
package jeus.webservices.wsit.wss.jaxws.impl;

import com.sun.xml.ws.api.message.Message;
import com.sun.xml.ws.api.message.Messages;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.NextAction;
import com.sun.xml.ws.api.pipe.Tube;
import com.sun.xml.ws.api.pipe.TubeCloner;
import com.sun.xml.ws.api.pipe.helper.AbstractTubeImpl;
import com.sun.xml.ws.assembler.dev.ClientTubelineAssemblyContext;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyException;
import com.sun.xml.ws.security.impl.policyconv.SecurityPolicyHolder;
import com.sun.xml.ws.util.ByteArrayBuffer;

import java.util.logging.Level;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.WebServiceException;

import jeus.util.logging.JeusLogger;

public class SecurityClientTube extends com.sun.xml.wss.jaxws.impl.SecurityClientTube {
    public SecurityClientTube(ClientTubelineAssemblyContext context, Tube nextTube) {
        super(context, nextTube);
    }

    protected SecurityClientTube(SecurityClientTube that, TubeCloner cloner) {
        super(that,cloner);
    }


    /**
     * Must create this subclass so that cloned tubelines keep the overrides below.
     */
    public AbstractTubeImpl copy(TubeCloner cloner) {
        return new SecurityClientTube(this, cloner);
    }

    /**
     * Packets that are null or carry no message are returned unchanged. Otherwise the superclass
     * does the security processing first. Then, unless the inherited optimized flag is set, the
     * result is written out as a SOAPMessage into an in-memory buffer and parsed back into a new
     * stream-based Message, so later tubes get a message built from that fresh XML. Any failure in
     * this step is rethrown as a WebServiceException.
     */
    public Packet processClientResponsePacket(Packet ret) {
         if(ret!=null && ret.getMessage() != null) {
            ret = super.processClientResponsePacket(ret);
            if(!optimized) {
            Message msg = ret.getMessage();
            try {
                // 4096 bytes is only the initial capacity of the buffer.
                ByteArrayBuffer buf = new ByteArrayBuffer(4096);
                msg.readAsSOAPMessage().writeTo(buf);
                XMLStreamReader xmlStreamReader =
                        xmlInputFactory.createXMLStreamReader(buf.newInputStream());
                msg = Messages.create(xmlStreamReader);
            } catch (Exception ex) {
                throw new WebServiceException(ex);
            }
            ret.setMessage(msg); 
        }
        }
        return ret;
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
     * The superclass builds the holder first; its signature policies receive the key algorithm
     * before the holder is returned, so every caller gets the adjusted holder.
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
    /**
     * Created once and shared by all instances; used only to parse the rewrapped response
     * messages.
     */
    private static XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    public static final String className = SecurityClientTube.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);
}
