/*
 * Extends the JAX-RPC RI tie with three server-side jobs. It finds the operation code of a
 * request, from the SOAPAction header or from the first Body child read with a streaming reader
 * where possible. It writes the response envelope, either into a byte buffer or straight into the
 * response SOAP part when handlers are present. It supplies the servant for generated operations,
 * which is a plain bean or target, or a proxy that routes calls through a session container.
 * handle wraps the RI handling with request counting, message capture and timing through an
 * optional Metrics object. Namespace prefix generation and the envelope prefix come from system
 * properties read once per instance in the constructor.
 */
package jeus.webservices.jaxrpc.server;

import com.sun.xml.messaging.saaj.soap.MessageImpl;
import com.sun.xml.messaging.saaj.util.ByteInputStream;
import com.sun.xml.rpc.encoding.JAXRPCSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.spi.runtime.SOAPMessageContext;
import com.sun.xml.rpc.streaming.FastInfosetReaderFactoryImpl;
import com.sun.xml.rpc.streaming.FastInfosetWriter;
import com.sun.xml.rpc.streaming.PrefixFactory;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderFactory;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.streaming.XmlTreeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import jeus.ejb.MethodInterfaceType;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.interceptor.InvocationRequest;
import jeus.ejb.interceptor.InvocationType;
import jeus.management.j2ee.webservices.Metrics;
import jeus.security.base.SecurityCommonService;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.webservices.jaxrpc.encoding.InternalTypeMappingRegistryImpl;
import jeus.webservices.jaxrpc.handler.XmlVersionChangeHandler;
import jeus.webservices.jaxrpc.streaming.PrefixFactoryImpl;

import org.jvnet.fastinfoset.FastInfosetSource;

public abstract class TieBase extends com.sun.xml.rpc.server.TieBase {
    /**
     * Used as the prefix of the ".checkMustUnderstand" message property that the opcode lookup
     * sets.
     */
    public static final String className = TieBase.class.getName();

    /**
     * Shared by every response this tie writes; built in the constructor from system properties.
     */
    private PrefixFactory prefixFactory;
    private String envelopePrefix;
    /**
     * Servant that getTarget returns when no session container is set; set by setSEIBean.
     */
    private Object seiBean;
    private Class<?> beanClass;
    /**
     * When non-null, getTarget returns a proxy that dispatches through this container instead of
     * the bean or target.
     */
    private SessionContainer sessionContainer;

    /**
     * Message context property holding an Integer opcode; checkHandlerSecurity skips its check
     * when the value is -1 or the property is absent.
     */
    public static final String INIT_OPCODE = "INIT_OPCODE";

    protected HandlerChainImpl handlerChain;

    /**
     * Optional; when null, handle records nothing and destroy has no MBean to remove.
     */
    private Metrics metrics;

    private static final String NO_BODY_INFO_MESSAGE_STRING = "Missing body information";

    protected TieBase(TypeMappingRegistry registry) throws Exception {
        super(registry);

        internalTypeMappingRegistry = new InternalTypeMappingRegistryImpl(registry);

        // Defaults are prefix base "ns", prefix reuse true and envelope prefix "env".
        String prefixBase = System.getProperty("jeus.webservices.jaxrpc.server.prefix.base", "ns");
        boolean prefixResuse =
                Boolean.parseBoolean(System.getProperty("jeus.webservices.jaxrpc.server.prefix.reuse", "true"));
        this.prefixFactory = new PrefixFactoryImpl(prefixBase, prefixResuse);

        this.envelopePrefix = System.getProperty("jeus.webservices.jaxrpc.server.prefix.envelope", "env");
    }

    public void setSEIBean(Object seiBean) {
        this.seiBean = seiBean;
    }

    public Object getSEIBean() {
        return this.seiBean;
    }
    
    @Deprecated
    public Class<?> getBeanClass() {
    	// Throws NullPointerException if no SEI bean has been set.
    	return this.seiBean.getClass();
    }

    public void setBeanClass(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    public SessionContainer getSessionContainer() {
        return sessionContainer;
    }

    public void setSessionContainer(SessionContainer sessionContainer) {
        this.sessionContainer = sessionContainer;
    }

    /**
     * Compares the opcode stored under INIT_OPCODE with the request's current opcode. A mismatch
     * means a handler changed which operation will run, so a Server fault is reported and false is
     * returned. For example, a stored 2 and a current 3 fail, while a stored -1 always passes.
     */
    public boolean checkHandlerSecurity(StreamingHandlerState state) {
        Object property = state.getMessageContext().getProperty(INIT_OPCODE);
        if (property != null) {
            // A property value that is not an Integer throws ClassCastException here.
            int initOpCode = ((Integer) property).intValue();
            if (initOpCode != -1 && initOpCode != state.getRequest().getOperationCode()) {
                final String faultMessage =
                        "[WS4EE:SPEC:6.2.2.2] A Handler must not change the message in any way that would cause the previously executed authorization check to execute differently.";

                SOAPFaultInfo fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, faultMessage, getActor());
                reportFault(fault, state);

                return false;
            }
        }

        return true;
    }

    /**
     * With SOAPAction dispatching, only the first SOAPAction header value is mapped, and a missing
     * header gives -1. Otherwise the envelope is read as a stream up to the first Body child,
     * whose qualified name is mapped to an opcode. Sources that are neither streams nor
     * FastInfoset fall back to the DOM path.
     */
    public int getOpcodeForRequestMessage(SOAPMessage request) {
        if (usesSOAPActionForDispatching()) {
            // Try to get opcode from SOAPAction header
            MimeHeaders headers = request.getMimeHeaders();
            String soapactionheaders[] = headers.getHeader("SOAPAction");
            if (soapactionheaders != null && soapactionheaders.length > 0) {
                String soapaction = soapactionheaders[0];

                // Returns directly without resetting any stream, since none was opened on this
                // path.
                return getOpcodeForSOAPAction(soapaction);
            }
        } else {
            InputStream istream = null;
            XMLReader reader = null;
            try {
                try {
                    // If we can access the stream of the SOAPMessage
                    // then we can read it with a streaming reader
                    Source is = request.getSOAPPart().getContent();
                    if (is instanceof StreamSource && ((StreamSource) is).getInputStream() != null) {
                        istream = ((StreamSource) is).getInputStream();
                        reader = getXMLReaderFactory(request).createXMLReader(istream, true);
                    } else if (is instanceof FastInfosetSource) {
                        istream = ((FastInfosetSource) is).getInputSource().getByteStream();
                        reader = FastInfosetReaderFactoryImpl.newInstance().createXMLReader(istream, true);
                    } else {
                        // If this is not a StreamSource of a FastInfosetSource we will go the slow route.
                        return _getOpcodeForRequestMessage(request);
                    }

                    // Train the reader to point to the first child of Body
                    reader.nextElementContent();

                    // A first element other than Envelope in the SOAP envelope namespace is not
                    // treated as a SOAP request, so the result is -1.
                    if (reader.getState() != XMLReader.START
                        || !SOAPConstants.URI_ENVELOPE.equals(reader.getURI())
                        || !"Envelope".equals(reader.getLocalName())) {
                        return -1;
                    }

                    reader.nextElementContent();

                    if (reader.getState() == XMLReader.START
                        && SOAPConstants.URI_ENVELOPE.equals(reader.getURI())
                        && "Header".equals(reader.getLocalName())) {
                        // The header's element id lets skipElement jump past the whole Header,
                        // nested children included.
                        int headerElementId = reader.getElementId();
                        // A non-empty header has to be checked for mustUnderstand later
                        if (reader.nextElementContent() == XMLReader.START) {
                            // Only marks that mustUnderstand must be checked later; the header
                            // blocks are not read here, and an empty Header sets nothing.
                            request.setProperty(className + ".checkMustUnderstand", "true");
                        }
                        reader.skipElement(headerElementId);
                        reader.nextElementContent();
                    }

                    if (reader.getState() != XMLReader.START
                        || !SOAPConstants.URI_ENVELOPE.equals(reader.getURI())
                        || !"Body".equals(reader.getLocalName())) {
                        return -1;
                    }

                    // An empty Body yields -1 here, whereas the DOM path passes a null name to
                    // getOpcodeForFirstBodyElementName.
                    if (reader.nextElementContent() != XMLReader.START)
                        return -1;

                    QName firstBodyElementName = new QName(reader.getURI(), reader.getLocalName());
                    return getOpcodeForFirstBodyElementName(firstBodyElementName);
                } catch (SOAPException ex) {
                    // A SOAPException from reading the content is printed, and the method falls
                    // through to return -1.
                    ex.printStackTrace();
                }
            } finally {
                // Resetting lets the later full read of the request start again from the beginning
                // of the stream. An IOException from reset is printed and otherwise ignored.
                if (istream != null) {
                    try {
                        istream.reset();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return -1;
    }

    /**
     * DOM path. The first child that is a SOAPElement decides the opcode, and any other node kinds
     * before it are skipped. A Body with no children passes null to the name lookup, while a null
     * body or children with no element give -1.
     */
    private int _getOpcodeForRequestMessage(SOAPMessage request) throws SOAPException {
        SOAPBody body = request.getSOAPPart().getEnvelope().getBody();
        if (body != null) {
            SOAPElement firstBodyElement = null;
            Iterator<?> iter = body.getChildElements();
            if (!iter.hasNext()) {
                return getOpcodeForFirstBodyElementName(null);
            } else {
                while (iter.hasNext()) {
                    Object childElement = iter.next();
                    if (childElement instanceof SOAPElement) {
                        firstBodyElement = (SOAPElement) childElement;
                        Name firstBodyElementName = firstBodyElement.getElementName();
                        return getOpcodeForFirstBodyElementName(new QName(firstBodyElementName.getURI(),
                                firstBodyElementName.getLocalName()));
                    }
                }
            }
        }

        return -1;
    }

    private XMLReaderFactory getXMLReaderFactory(SOAPMessage message) {
        // Casts to the SAAJ MessageImpl, so a SOAPMessage of another implementation throws
        // ClassCastException.
        if (((MessageImpl) message).isFastInfoset())
            return FastInfosetReaderFactoryImpl.newInstance();

        return XMLReaderFactory.newInstance();
    }

    /**
     * Writes the Envelope with xsd, xsi and enc namespace declarations, then an optional Header
     * with each header block that has both a value and a serializer, then the Body with the body
     * value and any multi-referenced objects. When the body info or its serializer is missing,
     * nothing is written, and a Server fault is reported only if the handler flag is -1.
     */
    protected void writeResponse(StreamingHandlerState state) throws Exception {
        SOAPBlockInfo bodyInfo = state.getResponse().getBody();
        boolean pushedEncodingStyle = false;

        if (bodyInfo != null && bodyInfo.getSerializer() != null) {
            ByteArrayOutputStream bufferedStream = null;
            XMLWriter writer = null;
            HandlerChain handlerChain = getHandlerChain();
            // Without handlers, the envelope goes into a byte buffer that later becomes the SOAP
            // part content. With handlers, it is written as a tree into the response SOAP part so
            // that handlers can work on it.
            if (handlerChain == null || handlerChain.size() == 0) {
                bufferedStream = new ByteArrayOutputStream();

                writer = getXMLWriterFactory(state).createXMLWriter(bufferedStream, getPreferredCharacterEncoding());

            } else {
                // If we have a handlerchain we need to use an xmltreewriter
                // Need to take care of fastinfoset here
                MessageImpl resp = (MessageImpl) state.getResponse().getMessage();
                MessageImpl req = (MessageImpl) state.getRequest().getMessage();
                // The response uses FastInfoset only when the request message accepts it.
                if (req.acceptFastInfoset())
                    resp.setIsFastInfoset(true);
                writer = new XmlTreeWriter(resp.getSOAPPart());
            }

            writer.setPrefixFactory(this.prefixFactory);
            SOAPSerializationContext context = new SOAPSerializationContext("ID");

            // Set the response message so that multi-reference objects can add
            // an attachment if necessary.
            context.setMessage(state.getResponse().getMessage());

            writer.startElement("Envelope", SOAPConstants.URI_ENVELOPE, this.envelopePrefix);
            writer.writeNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            writer.writeNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
            writer.writeNamespaceDeclaration("enc", "http://schemas.xmlsoap.org/soap/encoding/");

            // An explicit default encoding style is written onto the envelope; otherwise an
            // implicit one is only recorded in the context. The returned flag decides whether
            // popEncodingStyle runs after the envelope is closed.
            if (getDefaultEnvelopeEncodingStyle() != null) {
                pushedEncodingStyle = context.pushEncodingStyle(getDefaultEnvelopeEncodingStyle(), writer);
            } else if (getImplicitEnvelopeEncodingStyle() != null) {
                pushedEncodingStyle = context.setImplicitEncodingStyle(getImplicitEnvelopeEncodingStyle());
            }

            boolean wroteHeader = false;
            Iterator<?> iter = state.getResponse().headers();

            while (iter.hasNext()) {
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo) iter.next();
                if (headerInfo.getValue() == null || headerInfo.getSerializer() == null)
                    continue;

                // Header is opened lazily, so a response whose header blocks are all skipped gets
                // no empty Header element.
                if (!wroteHeader) {
                    writer.startElement("Header", SOAPConstants.URI_ENVELOPE);
                    wroteHeader = true;
                }

                context.beginFragment();

                JAXRPCSerializer serializer = headerInfo.getSerializer();

                if (serializer instanceof ReferenceableSerializer) {

                    ReferenceableSerializer rs = (ReferenceableSerializer) serializer;

                    rs.serializeInstance(headerInfo.getValue(), headerInfo.getName(), false, writer, context);
                } else {
                    serializer.serialize(headerInfo.getValue(), headerInfo.getName(), null, writer, context);
                }

                context.endFragment();
            }

            if (wroteHeader) {
                writer.endElement();
            }

            writer.startElement("Body", SOAPConstants.URI_ENVELOPE, this.envelopePrefix);

            context.beginFragment();

            bodyInfo.getSerializer().serialize(bodyInfo.getValue(), bodyInfo.getName(), null, writer, context);

            // Multi-referenced objects collected while serializing the body are written as further
            // Body children before Body closes.
            context.serializeMultiRefObjects(writer);

            context.endFragment();

            // Closes Body and then Envelope; the Header, if any, was closed before Body opened.
            writer.endElement();
            writer.endElement();

            if (pushedEncodingStyle) {
                context.popEncodingStyle();
            }

            writer.close();
            // Repeats the test made when choosing the writer, so bufferedStream is non-null inside
            // this branch.
            if (handlerChain == null || handlerChain.size() == 0) {
                // Set the buffered response as the content of the SOAP part

                byte[] data = bufferedStream.toByteArray();
                ByteInputStream bis = new ByteInputStream(data, data.length);

                // The source type matches the writer's output format, so FastInfoset bytes are not
                // read back as text XML.
                state.getResponse().getMessage().getSOAPPart().setContent(
                        (writer instanceof FastInfosetWriter) ? new FastInfosetSource(bis) : new StreamSource(bis));
            }

        } else {
            // Any handler flag other than -1 leaves the response untouched, without a body and
            // without a fault.
            if (state.getHandlerFlag() == -1) {
                SOAPFaultInfo fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, NO_BODY_INFO_MESSAGE_STRING,
                        getActor());
                reportFault(fault, state);
            }
        }
    }

    /**
     * A first XmlVersionChangeHandler of the chain takes effect before the RI reads the request's
     * headers (checkMustUnderstand) as XML of its declared version; the chain then runs as usual.
     */
    @Override
    protected boolean callRequestHandlers(StreamingHandlerState state) throws Exception {
        // getHandlerChain creates an empty chain when none exists, so this test never sees null.
        if (!getHandlerChain().isEmpty() && getHandlerChain().get(0) instanceof XmlVersionChangeHandler) {
            ((XmlVersionChangeHandler) getHandlerChain().get(0)).handleRequest(state.getMessageContext());
        }
        return super.callRequestHandlers(state);
    }

    @Override
    public HandlerChainImpl getHandlerChain() {
        // Lazy creation gives callers an empty chain rather than null, and writeResponse treats an
        // empty chain as having no handlers.
        if (this.handlerChain == null) {
            this.handlerChain = new HandlerChainImpl(new ArrayList<>());
        }
        return this.handlerChain;
    }

    /**
     * Either part may be absent; each is released only if set.
     */
    public void destroy() {
        if (this.handlerChain != null) {
            this.handlerChain.destroy();
        }
        if (this.metrics != null) {
            this.metrics.destroyMBean();
        }
    }

    public void setMetrics(Metrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public void handle(SOAPMessageContext spiContext) {
        // Response time is wall-clock milliseconds from here until after super.handle, so message
        // captures count toward it. For example, t0 of 1000 and t1 of 1042 record 42.
        long t0 = System.currentTimeMillis();
        if (this.metrics != null) {
            this.metrics.incrementNumberOfRequests();
            if(this.metrics.isMonitoring()) {
                this.metrics.saveCurrentInboundMessage(spiContext);
            }
        }

        super.handle(spiContext);

        if (this.metrics != null) {
            if(this.metrics.isMonitoring()) {
                this.metrics.saveCurrentOutboundMessage(spiContext);
            }
            // A failed request was already counted above, so it counts both as a request and as a
            // failure.
            if (spiContext.isFailure()) {
                this.metrics.incrementNumberOfFailedRequests();
            }
            long t1 = System.currentTimeMillis();
            this.metrics.setLastResponseTime(t1 - t0);
        }
    }

    /**
     * The servant the generated operations call: the target, the bean instance that
     * JAXRPCInterceptor set (setSEIBean) when the tie runs inside the bean's container, or, for a
     * tie of a bean with its session container, a view of the endpoint interface whose calls go
     * through the container (see invoke) with the request's message context. An exception of the
     * call reaches the tie as the container threw it.
     */
    protected Remote getTarget(final StreamingHandlerState state, Class<?> endpointInterface) {
        if (this.sessionContainer == null) {
            // Without a container, a set SEI bean takes precedence over the configured target.
            return this.seiBean != null ? (Remote) this.seiBean : getTarget();
        }
        // A new proxy is built on each call and captures this request's state, so the container
        // sees the current message context.
        return (Remote) Proxy.newProxyInstance(endpointInterface.getClassLoader(), new Class<?>[] {endpointInterface},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Null args, as passed for a no-argument method, become an empty
                            // array. Unwrapping the InvocationTargetException from invoke rethrows
                            // the container's own exception to the proxy's caller.
                            return TieBase.this.invoke(state, method, args == null ? new Object[0] : args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * Builds a business-method invocation on the service-endpoint interface. The request's message
     * context is passed to the container in a map keyed by the MessageContext class name. Any
     * exception from the container is printed and wrapped in InvocationTargetException, which the
     * proxy in getTarget unwraps.
     */
    protected Object invoke(StreamingHandlerState state, Method method, Object ... paramValues) throws InvocationTargetException {
        com.sun.xml.rpc.soap.message.SOAPMessageContext messageContext = state.getMessageContext();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(MessageContext.class.getName(), messageContext);
        InvocationRequest invocationRequest = InvocationRequest.create(InvocationType.BUSINESS_METHOD, null, method, paramValues);
        invocationRequest.setMethodInterfaceType(MethodInterfaceType.ServiceEndpoint);
        invocationRequest.setMessageContext(map);

        boolean doLogin = false;
        try {
            return this.sessionContainer.invoke(invocationRequest);
        } catch (Exception ex){
            ex.printStackTrace();
            throw new InvocationTargetException(ex);
        } finally {
            if (doLogin) {
                try {
                    SecurityCommonService.logout();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
