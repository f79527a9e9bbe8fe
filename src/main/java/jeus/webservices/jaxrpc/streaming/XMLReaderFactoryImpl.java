package jeus.webservices.jaxrpc.streaming;

import java.io.InputStream;

import org.xml.sax.InputSource;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderFactory;

/**
 * The streaming reader factory of the JAX-RPC runtime (named by the system property
 * "com.sun.xml.rpc.streaming.XMLReaderFactory"): its readers are the module's StAX readers.
 * Without the flag, DTDs are accepted.
 */
public class XMLReaderFactoryImpl extends XMLReaderFactory {
    public XMLReader createXMLReader(InputStream in) {
        return createXMLReader(in, false);
    }

    public XMLReader createXMLReader(InputSource source) {
        return createXMLReader(source, false);
    }

    public XMLReader createXMLReader(InputStream in, boolean rejectDTDs) {
        return createXMLReader(new InputSource(in), rejectDTDs);
    }

    public XMLReader createXMLReader(InputSource source, boolean rejectDTDs) {
        return new StAXReader(source, rejectDTDs);
    }
}
