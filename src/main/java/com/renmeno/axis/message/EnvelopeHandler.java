package com.renmeno.axis.message;

import com.renmeno.axis.encoding.DeserializationContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is the root element handler.  Upon any start element event, it delegates
 * to the real element handler, which was passed in through the constructor.
 */
public class EnvelopeHandler extends SOAPHandler {
    SOAPHandler realHandler;

    public EnvelopeHandler(SOAPHandler realHandler) {
        this.realHandler = realHandler;
    }

    /**
     * Every child start goes to the same handler, whatever its name, namespace or attributes.
     */
    public SOAPHandler onStartChild(String namespace,
                                    String localName,
                                    String prefix,
                                    Attributes attributes,
                                    DeserializationContext context)
        throws SAXException {
        return realHandler;
    }
}
