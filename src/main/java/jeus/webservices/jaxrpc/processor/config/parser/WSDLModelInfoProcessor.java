/*
 * Builds a WSDLModelInfo from a WSDL location and package name, and always sets a namespace
 * registry, which is empty when the map is empty.
 */
package jeus.webservices.jaxrpc.processor.config.parser;

import com.sun.xml.rpc.processor.config.ModelInfo;
import com.sun.xml.rpc.processor.config.NamespaceMappingInfo;
import com.sun.xml.rpc.processor.config.NamespaceMappingRegistryInfo;
import com.sun.xml.rpc.processor.config.WSDLModelInfo;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class WSDLModelInfoProcessor {
    public WSDLModelInfoProcessor() {
    }

    public ModelInfo process(String wsdlLocation, String packageName, HashMap namespaceMappings) {
        WSDLModelInfo modelInfo = new WSDLModelInfo();
        modelInfo.setLocation(wsdlLocation);
        modelInfo.setJavaPackageName(packageName);

        NamespaceMappingRegistryInfo namespaceMappingRegistryInfo = new NamespaceMappingRegistryInfo();

        // Every key and value must be a String or the cast throws, and a null map fails at
        // keySet().
        for (Object o : namespaceMappings.keySet()) {
            String namespace = (String) o;
            String packagename = (String) namespaceMappings.get(namespace);
            NamespaceMappingInfo namespaceMappingInfo = new NamespaceMappingInfo(namespace, packagename);
            namespaceMappingRegistryInfo.addMapping(namespaceMappingInfo);
        }
        modelInfo.setNamespaceMappingRegistry(namespaceMappingRegistryInfo);

        return modelInfo;
    }

}
