/*
 * Overrides namespace prefix lookup so that, when the wrapped StAX reader sits on a character
 * event, the prefix is resolved through that reader's current namespace context; on any other
 * event the inherited lookup is used.
 */
package jeus.webservices.jaxrpc.streaming;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;

public class StAXReader extends com.sun.xml.rpc.streaming.StAXReader {
    public StAXReader(InputSource is, boolean rejectDTDs) {
        super(is, rejectDTDs);
    }
    
    @Override
    public String getURI(String prefix) {
        XMLStreamReader xmlStreamReader = getXMLStreamReader(); 
        if (xmlStreamReader.getEventType() == XMLStreamConstants.CHARACTERS) {
            return xmlStreamReader.getNamespaceContext().getNamespaceURI(prefix);
        } else {
            return super.getURI(prefix);
        }
    }
}
