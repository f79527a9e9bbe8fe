/*
 * The two methods work the same way. Each looks in its own map first. On a miss it asks the parent
 * class for a new factory and then publishes it with putIfAbsent, so each string ends up with one
 * stored instance. If the parent throws, nothing is cached and the SOAPException reaches the
 * caller.
 */
package jeus.webservices.jaxws.api.message.saaj;

import java.util.concurrent.ConcurrentHashMap;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

/**
 * SAAJ Message Factory class.
 * <p>
 * {@link com.sun.xml.ws.api.message.saaj.SAAJFactory} 를 확장하여 saajFactoryString 별로
 * 생성된 MessageFactory 와 SOAPFactory 를 캐시합니다.
 * </p>
 */
public class SAAJFactory extends com.sun.xml.ws.api.message.saaj.SAAJFactory {

    private ConcurrentHashMap<String, MessageFactory> messageFactoryMap = new ConcurrentHashMap<String, MessageFactory>();

    private ConcurrentHashMap<String, SOAPFactory> soapFactoryMap = new ConcurrentHashMap<String, SOAPFactory>();

    @Override
    public MessageFactory createMessageFactory(String saajFactoryString) throws SOAPException {

        // A null saajFactoryString makes this lookup throw a NullPointerException, because
        // ConcurrentHashMap rejects null keys.
        MessageFactory messageFactory = messageFactoryMap.get(saajFactoryString);

        if(messageFactory == null){

            // If two threads miss at the same moment, each builds a factory here, but only one of
            // them is kept.
            MessageFactory newMessageFactory = super.createMessageFactory(saajFactoryString);

            // putIfAbsent returns the factory another thread already stored, or null when ours
            // went in. This way every caller gets the stored instance.
            messageFactory = messageFactoryMap.putIfAbsent(saajFactoryString, newMessageFactory);

            if(messageFactory == null)
                messageFactory = newMessageFactory;
        }

        return messageFactory;
    }

    @Override
    public SOAPFactory createSOAPFactory(String saajFactoryString) throws SOAPException {

        SOAPFactory soapFactory = soapFactoryMap.get(saajFactoryString);

        if(soapFactory == null){

            SOAPFactory newSoapFactory = super.createSOAPFactory(saajFactoryString);

            // This is the same race handling as for message factories: whichever factory was
            // stored first is the one returned.
            soapFactory = soapFactoryMap.putIfAbsent(saajFactoryString, newSoapFactory);

            if(soapFactory == null)
                soapFactory = newSoapFactory;
        }

        return soapFactory;
    }
}
