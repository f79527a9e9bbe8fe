/*
 * JNDI object factory that turns a Reference into a JAX-WS Service or a port proxy.
 * getObjectInstance reads the reference's "type" and "declaringClass" addresses to choose between
 * the two. It collects WebServiceFeature lists either from string addresses on the reference or
 * from a port-component-ref in the standard descriptor. createServiceInstance resolves the WSDL
 * URL and the service QName from the extension descriptor, the standard descriptor, the
 * @WebServiceClient annotation or the WSDL itself. It builds the service between the
 * preServiceCreate and postServiceCreate calls on ServiceRefDescUtil, then attaches any handler
 * resolver carried by the reference.
 */
package jeus.webservices.ws4ee12;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.ws.RespectBindingFeature;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.AddressingFeature;
import javax.xml.ws.soap.AddressingFeature.Responses;
import javax.xml.ws.soap.MTOMFeature;

import jeus.webservices.ws4ee12.descriptor.ServiceRefDescUtil;
import jeus.webservices.ws4ee12.descriptor.ServiceRefPair;
import jeus.xml.binding.j2ee.AddressingType;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.RespectBindingType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.jeusDD.ServiceClientType;

public class JaxWsServiceReferenceFactory implements ObjectFactory {

    /**
     * A shared zero-length array passed to toArray, so lists are copied into a WebServiceFeature[]
     * of the right type.
     */
    private static WebServiceFeature[] EMPTY_WEBSERVICE_FEATURE = new WebServiceFeature[] {};

    /**
     * Objects other than a Reference yield null. With both addresses set, typeClass decides the
     * result: a Service subtype is returned as the service itself, and any other type is treated
     * as an endpoint interface whose port comes from the generated service class named by
     * ref.getClassName(). Without them, the generated service is returned unless the standard
     * descriptor names exactly one port-component-ref with features, in which case a port for its
     * endpoint interface is returned.
     */
    public Object getObjectInstance(Object obj, Name name, Context context, Hashtable<?, ?> environment) throws Exception {
        if (obj instanceof Reference) {
            Reference ref = (Reference) obj;
            String type = (String) ref.get("type").getContent();
            String declaringType = (String) ref.get("declaringClass").getContent();
            // Every class name from the reference is resolved through the calling thread's context
            // class loader.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            List<WebServiceFeature> webServiceFeatures = getWebServiceFeatures(ref);
            if (type == null || declaringType == null) {
                Class<?> generatedServiceInterfaceClass = loader.loadClass(ref.getClassName());
                Service serviceInstance = createServiceInstance(ref, generatedServiceInterfaceClass, null, webServiceFeatures);
                ServiceRefType serviceRef = (ServiceRefType) ref.get("serviceStdDd").getContent();
                if (serviceRef != null) {
                    // With zero or several port-component-refs, or a single one that declares no
                    // features, the plain service is returned.
                    if (serviceRef.getPortComponentRef().size() == 1) {
                        PortComponentRefType portComponentRef = serviceRef.getPortComponentRef().get(0);
                        List<WebServiceFeature> _webServiceFeatures = getWebServiceFeatures(portComponentRef);
                        if (_webServiceFeatures != null) {
                            if (webServiceFeatures == null) {
                                webServiceFeatures = _webServiceFeatures;
                            } else {
                                // Port-level features are appended after the reference-level ones,
                                // so both sets reach getPort.
                                webServiceFeatures.addAll(_webServiceFeatures);
                            }
                            String serviceEndpointInterface = portComponentRef.getServiceEndpointInterface().getValue();
                            Class<?> portClass = loader.loadClass(serviceEndpointInterface);
                            return webServiceFeatures == null ? serviceInstance.getPort(portClass) : serviceInstance.getPort(portClass,
                                    webServiceFeatures.toArray(EMPTY_WEBSERVICE_FEATURE));
                        }
                    }
                }
                return serviceInstance;
            } else {
                Class<?> typeClass = loader.loadClass(type);
                Class<?> declaringClass = loader.loadClass(declaringType);
                // service interface 
                if (Service.class.isAssignableFrom(typeClass)) {
                    return createServiceInstance(ref, typeClass, declaringClass, webServiceFeatures);
                }

                // typeClass is not a Service here, so it is used as the endpoint interface for the
                // port proxy.
                Class<?> generatedServiceInterfaceClass = loader.loadClass(ref.getClassName());
                Service serviceInstance = createServiceInstance(ref, generatedServiceInterfaceClass, declaringClass,
                        webServiceFeatures);
                return webServiceFeatures == null ? serviceInstance.getPort(typeClass) : serviceInstance.getPort(typeClass,
                        webServiceFeatures.toArray(EMPTY_WEBSERVICE_FEATURE));
            }
        } else {
            return null;
        }
    }

    /**
     * The WSDL location is taken from the extension descriptor's wsdlOverride first, then the
     * "wsdlLocation" address, and from the annotation only when both leave it null or blank.
     */
    private Service createServiceInstance(Reference ref, Class<?> serviceInterface, Class<?> declaringClass,
            List<WebServiceFeature> webServiceFeatures) throws Exception {
        ServiceClientType serviceExtDd = (ServiceClientType) ref.get("serviceExtDd").getContent();

        WebServiceClient clientAnnotation = serviceInterface.getAnnotation(WebServiceClient.class);

        String wsdlLocation = (String) ref.get("wsdlLocation").getContent();

        String wsdlOverride = serviceExtDd != null ? serviceExtDd.getWsdlOverride() : null;
        if (wsdlOverride != null) {
            wsdlLocation = wsdlOverride;
        }
        if (wsdlLocation == null || wsdlLocation.trim().equals("")) {
            wsdlLocation = clientAnnotation.wsdlLocation();
        }
        URL wsdlUrl = null;
        try {
            // A location that is not a URL is tried as a file path. If no such file exists it is
            // resolved under archiveUri; for example, "WEB-INF/wsdl/a.wsdl" with archiveUri
            // "/apps/app.war" becomes "/apps/app.war/WEB-INF/wsdl/a.wsdl".
            wsdlUrl = new URL(wsdlLocation);
        } catch (MalformedURLException e) {
            File file = new File(wsdlLocation);
            if (!file.exists() || !file.isFile()) {
                // treat the location as a path relative to the archive given by archiveUri
                file = new File((String) ref.get("archiveUri").getContent() + File.separator + wsdlLocation);
            }
            try {
                // If this conversion also fails, wsdlUrl stays null.
                wsdlUrl = file.toURI().toURL();
            } catch (MalformedURLException e2) {
            }
        }

        ServiceRefType serviceStdDd = (ServiceRefType) ref.get("serviceStdDd").getContent();

        // The service QName is taken from the extension descriptor first, then from the standard
        // descriptor's service-qname, then from the annotation's targetNamespace and name. Only
        // when there is no annotation is the WSDL parsed to read a service name from it.
        QName serviceQName = serviceExtDd != null ? serviceExtDd.getServiceQname() : null;
        if (serviceQName == null) {
            if (serviceStdDd != null) {
                XsdQNameType stdDdServiceQname = serviceStdDd.getServiceQname();
                if (stdDdServiceQname != null) {
                    serviceQName = stdDdServiceQname.getValue();
                }
            }
            if (serviceQName == null) {
                if (clientAnnotation == null && wsdlUrl != null) {
                    try {
                        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
                        Definition definition = reader.readWSDL(wsdlUrl.toExternalForm());
                        // The map is keyed by service QName, so which service counts as first
                        // depends on this map's iteration order.
                        Map serviceMap = definition.getServices();
                        Set serviceQNames = serviceMap.keySet();
                        Iterator iterator = serviceQNames.iterator();
                        // caution - if there are multiple services, only the first one is taken
                        if (iterator.hasNext()) {
                            serviceQName = (QName) iterator.next();
                        }
                    } catch (WSDLException we) {
                        // the service QName stays unresolved
                    }
                } else {
                    serviceQName = new QName(clientAnnotation.targetNamespace(), clientAnnotation.name());
                }
            }
        }

        Service service;
        ServiceRefDescUtil descUtil = new ServiceRefDescUtil();
        // Service construction runs between this call and postServiceCreate, with the standard and
        // extension descriptors passed as one pair.
        descUtil.preServiceCreate(new ServiceRefPair(serviceStdDd, serviceExtDd));
        // case: Service 
        if (serviceInterface.getName().equals("javax.xml.ws.Service")) {
            service = webServiceFeatures == null ? Service.create(wsdlUrl, serviceQName) : Service.create(wsdlUrl, serviceQName,
                    webServiceFeatures.toArray(EMPTY_WEBSERVICE_FEATURE));
        } else {
            Class[] parameterTypes = { URL.class, QName.class };
            // The (URL, QName) constructor must exist even when the no-argument path below is
            // taken, because getConstructor runs first and throws NoSuchMethodException otherwise.
            Constructor<?> constructor = serviceInterface.getConstructor(parameterTypes);
            // An empty WSDL location falls back to the generated class's no-argument constructor.
            if (wsdlLocation.trim().equals("")) {
                service = (Service) serviceInterface.newInstance();
            } else {
                service = (Service) constructor.newInstance(wsdlUrl, serviceQName);
            }

        }
        descUtil.postServiceCreate();
        // A handler resolver stored on the reference is set on the service; when the reference
        // holds none, the service keeps its own.
        HandlerResolver handlerResolver = (HandlerResolver) ref.get("handlerResolver").getContent();
        if (handlerResolver != null) {
            service.setHandlerResolver(handlerResolver);
        }
        return service;
    }

    /**
     * Returns null when none of the three "enabled" addresses exists, so callers can use the
     * featureless create and getPort overloads. When addressing.enabled is present,
     * addressing.required must be present as well, and mtom.enabled needs an integer string in
     * mtom.threshold. Boolean.parseBoolean treats anything but a case-insensitive "true" as false.
     */
    private List<WebServiceFeature> getWebServiceFeatures(Reference ref) {
        // The value for 'addressingEnabled', 'mtomEnabled' and 'respectBindingEnabled' is a String type ( boolean )
        String addressingEnabled = ref.get("addressing.enabled") != null ? (String) ref.get("addressing.enabled").getContent() : null;
        String mtomEnabled = ref.get("mtom.enabled") != null ? (String) ref.get("mtom.enabled").getContent() : null;
        String respectBindingEnabled = ref.get("respectBinding.enabled") != null ? (String) ref.get("respectBinding.enabled")
                .getContent() : null;
        if (addressingEnabled == null && mtomEnabled == null && respectBindingEnabled == null) {
            return null;
        }
        List<WebServiceFeature> webServiceFeatureList = new ArrayList<WebServiceFeature>();
        if (addressingEnabled != null) {
            boolean enabled = Boolean.parseBoolean(addressingEnabled);
            boolean required = Boolean.parseBoolean((String) ref.get("addressing.required").getContent());
            Responses responses = Responses.ALL;
            // Responses match case-insensitively and default to ALL; for example, "anonymous"
            // gives ANONYMOUS, while "none" or a missing address gives ALL.
            if (ref.get("addressing.Responses") != null) {
                String _responses = (String) ref.get("addressing.Responses").getContent();
                if (Responses.ANONYMOUS.name().equalsIgnoreCase(_responses)) {
                    responses = Responses.ANONYMOUS;
                } else {
                    if (Responses.NON_ANONYMOUS.name().equalsIgnoreCase(_responses))
                        responses = Responses.NON_ANONYMOUS;
                }

            }
            webServiceFeatureList.add(new AddressingFeature(enabled, required, responses));
        }

        if (mtomEnabled != null) {
            // Example: mtom.enabled "true" with mtom.threshold "1024" gives MTOMFeature(true,
            // 1024); a non-numeric threshold makes parseInt throw NumberFormatException.
            webServiceFeatureList.add(new MTOMFeature(Boolean.parseBoolean(mtomEnabled), Integer.parseInt((String) ref.get(
                    "mtom.threshold").getContent())));
        }
        if (respectBindingEnabled != null) {
            webServiceFeatureList.add(new RespectBindingFeature(Boolean.parseBoolean(respectBindingEnabled)));
        }
        return webServiceFeatureList;
    }

    /**
     * Builds the same three features from a port-component-ref, returning null when none of them
     * is set. Unset sub-elements take defaults: addressing enabled true and required false, an
     * MTOM threshold of 0, and respect-binding enabled true.
     */
    private List<WebServiceFeature> getWebServiceFeatures(PortComponentRefType portComponentRef) {
        if (!portComponentRef.isSetAddressing() && !portComponentRef.isSetEnableMtom() && !portComponentRef.isSetRespectBinding()) {
            return null;
        }
        List<WebServiceFeature> webServiceFeatureList = new ArrayList<WebServiceFeature>();

        if (portComponentRef.isSetAddressing()) {
            AddressingType addressing = portComponentRef.getAddressing();
            boolean enabled = addressing.isSetEnabled() ? addressing.getEnabled().isValue() : true;
            boolean required = addressing.isSetRequired() ? addressing.getRequired().isValue() : false;
            Responses responses = Responses.ALL;
            if (addressing.isSetResponses()) {
                String _responses = addressing.getResponses().getValue();
                if (Responses.ANONYMOUS.name().equalsIgnoreCase(_responses)) {
                    responses = Responses.ANONYMOUS;
                } else {
                    if (Responses.NON_ANONYMOUS.name().equalsIgnoreCase(_responses)) {
                        responses = Responses.NON_ANONYMOUS;
                    }
                }
            }
            webServiceFeatureList.add(new AddressingFeature(enabled, required, responses));
        }

        if (portComponentRef.isSetEnableMtom()) {
            webServiceFeatureList.add(new MTOMFeature(portComponentRef.getEnableMtom().isValue(), portComponentRef
                    .isSetMtomThreshold() ? portComponentRef.getMtomThreshold().getValue().intValue() : 0));
        }

        // A respect-binding element that is present adds the feature; its enabled flag defaults to
        // true when unset.
        if (portComponentRef.getRespectBinding() != null) {
            RespectBindingType respectBinding = portComponentRef.getRespectBinding();
            webServiceFeatureList.add(new RespectBindingFeature(respectBinding.isSetEnabled() ? respectBinding.getEnabled()
                    .isValue() : true));
        }
        return webServiceFeatureList;
    }
}
