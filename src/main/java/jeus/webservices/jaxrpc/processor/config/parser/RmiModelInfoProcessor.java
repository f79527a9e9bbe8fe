/*
 * Converts a service configuration into an RmiModelInfo. The trimmed target namespace is used for
 * both the target and the type namespace. The default Java package comes from the first endpoint
 * interface. Namespace-to-package mappings are added only when the configuration sets them, and
 * each declared interface becomes an RmiInterfaceInfo with its servant class name.
 */
package jeus.webservices.jaxrpc.processor.config.parser;

import com.sun.xml.rpc.processor.config.ModelInfo;
import com.sun.xml.rpc.processor.config.NamespaceMappingInfo;
import com.sun.xml.rpc.processor.config.NamespaceMappingRegistryInfo;
import com.sun.xml.rpc.processor.config.RmiInterfaceInfo;
import com.sun.xml.rpc.processor.config.RmiModelInfo;

import java.util.Iterator;

import jeus.xml.binding.jeusDD.InterfaceType;
import jeus.xml.binding.jeusDD.PackageMappingType;
import jeus.xml.binding.jeusDD.ServiceConfigType;

/**
 * Creates {@link com.sun.xml.rpc.processor.config.RmiModelInfo} instance
 * from a service configuration.
 */
public class RmiModelInfoProcessor {
    public RmiModelInfoProcessor() {
    }

    public ModelInfo process(ServiceConfigType service) {
        RmiModelInfo modelInfo = new RmiModelInfo();
        modelInfo.setName(service.getServiceName().trim());
        modelInfo.setTargetNamespaceURI(service.getTargetNamespace().trim());
        modelInfo.setTypeNamespaceURI(
                service.getTargetNamespace().trim()
        );
        // Takes the part of the first interface class name before the last dot, so
        // "com.acme.Quote" gives "com.acme". A name with no dot gives lastIndexOf -1 and substring
        // throws, and an empty interface list makes get(0) throw.
        String defaultPackageName = service.getInterface().get(0).getEndpointInterfaceClass().trim()
                .substring(0, service.getInterface().get(0)
                        .getEndpointInterfaceClass().trim().lastIndexOf("."));
        modelInfo.setJavaPackageName(defaultPackageName);

        // Without package mappings no registry is set on the model info.
        if (service.isSetPackageMapping()) {
            NamespaceMappingRegistryInfo namespaceMappingRegistryInfo = new NamespaceMappingRegistryInfo();
            for (PackageMappingType packageMapping : service.getPackageMapping()) {
                String packageName = packageMapping.getPackageName();
                String namespaceUri = packageMapping.getNamespaceUri();
                NamespaceMappingInfo namespaceMappingInfo = new NamespaceMappingInfo(namespaceUri, packageName);
                namespaceMappingRegistryInfo.addMapping(namespaceMappingInfo);
            }
            modelInfo.setNamespaceMappingRegistry(namespaceMappingRegistryInfo);
        }

        for (InterfaceType interfaceType : service.getInterface()) {
            RmiInterfaceInfo interfaceInfo = new RmiInterfaceInfo();
            String endpointInterfaceClass = interfaceType.getEndpointInterfaceClass().trim();
            // The default servant name appends "Impl", so "com.acme.Quote" becomes
            // "com.acme.QuoteImpl"; a declared implementation bean class replaces it as given,
            // without trimming.
            String servantName = endpointInterfaceClass + "Impl";
            if (interfaceType.isSetServiceImplBean()) {
                servantName = interfaceType.getServiceImplBean().getEndpointImplementationClass();
            }
            interfaceInfo.setName(endpointInterfaceClass);
            interfaceInfo.setServantName(servantName);
            modelInfo.add(interfaceInfo);
        }
        return modelInfo;
    }

}
