/*
 * Builds a J2EEModelInfo from a WSDL location, a package name and a jaxrpc-mapping file. It also
 * stores the parsed javaWsdlMapping into the caller's properties under that class's name, the key
 * J2EEModelProcessor.runModeler reads. When a port component is given, each of its handler
 * declarations becomes a HandlerInfo in a server handler chain.
 */
package jeus.webservices.jaxrpc.processor.config.parser;

import com.sun.xml.rpc.processor.config.ConfigurationException;
import com.sun.xml.rpc.processor.config.HandlerChainInfo;
import com.sun.xml.rpc.processor.config.HandlerInfo;
import com.sun.xml.rpc.processor.config.J2EEModelInfo;
import com.sun.xml.rpc.processor.config.ModelInfo;
import com.sun.xml.rpc.processor.modeler.j2ee.JaxRpcMappingXml;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.javaWsdlMapping;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.XsdQNameType;

public class J2EEModelInfoProcessor {
    public J2EEModelInfoProcessor() {
    }

    public ModelInfo process(PortComponentType portComponent, String wsdlLocation, String packageName,
                             String jaxrpcMappingLocation, Properties properties) {
        J2EEModelInfo modelInfo = new J2EEModelInfo();
        modelInfo.setJavaPackageName(packageName);
        modelInfo.setLocation(wsdlLocation);

        try {

        	// An IOException while reading the mapping file is wrapped in a
        	// ConfigurationException, so callers see only configuration errors.
        	JaxRpcMappingXml jaxRpcMappingXml = new JaxRpcMappingFile(jaxrpcMappingLocation);
            modelInfo.setJaxRcpMappingXml(jaxRpcMappingXml);
            // This changes the properties object that was passed in; earlier content under the
            // same key is replaced.
            properties.put(javaWsdlMapping.class.getName(), jaxRpcMappingXml.getJavaWsdlMapping());
        } catch (IOException e) {
            throw new ConfigurationException("configuration.nestedConfigurationError",
                    new LocalizableExceptionAdapter(e));
        }

        if (portComponent != null) {
            modelInfo.setServerHandlerChainInfo(processHandlerChainInfo(portComponent));
        }
        return modelInfo;
    }

    protected HandlerChainInfo processHandlerChainInfo(PortComponentType portComponent) {
        HandlerChainInfo chain = new HandlerChainInfo();
        // Gives the chain the standard SOAP "next" actor role before any handlers are added.
        chain.addRole("http://schemas.xmlsoap.org/soap/actor/next");
        // <handler>
       for (HandlerType portComponentHandler : portComponent.getHandler()) {
            chain.add(processHandlerInfo(portComponentHandler));
        }
        return chain;
    }

    protected HandlerInfo processHandlerInfo(HandlerType portComponentHandler) {
        HandlerInfo handler = new HandlerInfo();
        String className = portComponentHandler.getHandlerClass().getValue();
        handler.setHandlerClassName(className);

        // <soap-header>
        Iterator headerIterator = portComponentHandler.getSoapHeader().iterator();
        while (headerIterator.hasNext()) {
            XsdQNameType xsdQName = (XsdQNameType) headerIterator.next();
            // Each declared soap-header QName is registered with the handler.
            handler.addHeaderName(xsdQName.getValue());
        }


        // Init-params are written into the handler's own property map; if a name appears twice,
        // the later value wins.
        Map properties = handler.getProperties();
        // <init-param>
        Iterator paramIterator = portComponentHandler.getInitParam().iterator();
        while (paramIterator.hasNext()) {
            ParamValueType paramValue = (ParamValueType) paramIterator.next();
            String name = paramValue.getParamName().getValue();
            String value = paramValue.getParamValue().getValue();
            properties.put(name, value);
        }

        String handlerName = portComponentHandler.getHandlerName().getValue();
        // Written after the init-params, so an init-param whose name equals this key is
        // overwritten by the handler name.
        properties.put(HandlerChainImpl.HANDLER_NAME, handlerName);
        return handler;
    }

}
