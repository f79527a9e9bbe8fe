/*
 * Builds JAX-RPC tool configurations over one shared ProcessorEnvironment, each new Configuration
 * holding a single ModelInfo. The overload chosen picks the builder: the J2EE mapping builder for
 * a port component or for a WSDL with a mapping file, the RMI builder for a service configuration,
 * or the WSDL builder for a namespace-to-package map. The J2EE builder is given this object's
 * properties and stores the parsed mapping in them.
 */
package jeus.webservices.jaxrpc.processor.config.parser;

import com.sun.xml.rpc.processor.config.ModelInfo;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;
import com.sun.xml.rpc.spi.tools.Configuration;

import java.util.HashMap;
import java.util.Properties;

import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.jeusDD.ServiceConfigType;

/**
 * This class is used to process the J2EE
 * Deployment Descriptor.
 *
 */
public class ConfigurationProcessor {
    private ProcessorEnvironment _env;
    private Properties _properties;

    public ConfigurationProcessor(ProcessorEnvironment env, Properties properties) {
        _env = env;
        _properties = properties;
    }

    /**
     * The handler chain in the resulting model comes from the port component's handler
     * declarations.
     */
    public Configuration process(PortComponentType portComponent, String wsdlLocation, String jaxrpcMappingLocation) {
        com.sun.xml.rpc.processor.config.Configuration configuration = new com.sun.xml.rpc.processor.config.Configuration(_env);
        configuration.setModelInfo(processModelInfo(portComponent, wsdlLocation, jaxrpcMappingLocation));
        return configuration;
    }

    protected ModelInfo processModelInfo(PortComponentType portComponent, String wsdlLocation, String jaxrpcMappingLocation) {
        J2EEModelInfoProcessor miProcessor = new J2EEModelInfoProcessor();
        // The Java package name passed on this path is the fixed string "package_ignored", not a
        // caller-supplied value.
        return miProcessor.process(portComponent, wsdlLocation, "package_ignored", jaxrpcMappingLocation, _properties);
    }

    public Configuration process(ServiceConfigType service) {
        com.sun.xml.rpc.processor.config.Configuration configuration = new com.sun.xml.rpc.processor.config.Configuration(_env);
        configuration.setModelInfo(processModelInfo(service));
        return configuration;
    }

    protected ModelInfo processModelInfo(ServiceConfigType service) {
        RmiModelInfoProcessor miProcessor = new RmiModelInfoProcessor();
        return miProcessor.process(service);
    }


    /**
     * This overload and the next differ only in the type of the third argument, so a call that
     * passes a bare null literal there is ambiguous and does not compile.
     */
    public Configuration process(String wsdlLocation, String packageName, HashMap namespaceMappings) {
        com.sun.xml.rpc.processor.config.Configuration configuration = new com.sun.xml.rpc.processor.config.Configuration(_env);
        configuration.setModelInfo(processModelInfo(wsdlLocation, packageName, namespaceMappings));
        return configuration;
    }

    public Configuration process(String wsdlLocation, String packageName, String jaxrpcMappingLocation) {
        com.sun.xml.rpc.processor.config.Configuration configuration = new com.sun.xml.rpc.processor.config.Configuration(_env);
        configuration.setModelInfo(
                processModelInfo(wsdlLocation, packageName, jaxrpcMappingLocation));
        return configuration;
    }

    protected ModelInfo processModelInfo(String wsdlLocation, String packageName, HashMap namespaceMappings) {
        WSDLModelInfoProcessor miProcessor = new WSDLModelInfoProcessor();
        return miProcessor.process(wsdlLocation, packageName, namespaceMappings);
    }

    protected ModelInfo processModelInfo(String wsdlLocation, String packageName, String jaxrpcMappingLocation) {
        J2EEModelInfoProcessor miProcessor = new J2EEModelInfoProcessor();
        // A null port component means the resulting model gets no server handler chain.
        return miProcessor.process(null, wsdlLocation, packageName, jaxrpcMappingLocation, _properties);
    }


}
