package jeus.webservices.deploy.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Stub;

import jeus.deploy.archivist.AbstractArchive;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

/**
 * The registry between published ports and the service references that link to them. Each port
 * published from a module's WSDL is recorded under the module's archive with its address; a
 * service reference whose port-component-refs link to ports of an archive (and that has no
 * wsdl-override naming their addresses) waits here for them: each linked port-info gets the
 * address of its port as the endpoint address stub property, as soon as the port is published.
 */
public class IncompleteServiceRefRegistry {
    private static final IncompleteServiceRefRegistry registry = new IncompleteServiceRefRegistry();

    // archive URI -> wsdl-port -> published address
    private final Map<String, Map<QName, String>> publishedAddresses = new HashMap<String, Map<QName, String>>();

    // archive URI -> the service references linking to its ports
    private final Map<String, List<ServiceRefPair>> waitingRefs = new HashMap<String, List<ServiceRefPair>>();

    // service reference -> the archive whose environment binds it (an application client)
    private final Map<ServiceRefPair, AbstractArchive> envRoots = new HashMap<ServiceRefPair, AbstractArchive>();

    private IncompleteServiceRefRegistry() {
    }

    public static IncompleteServiceRefRegistry getRegistry() {
        return registry;
    }

    /** Records the address at which the port of the service in the archive is published. */
    public synchronized void publishService(String archiveUri, String url, QName service, QName port) {
        Map<QName, String> addresses = publishedAddresses.get(archiveUri);
        if (addresses == null) {
            addresses = new HashMap<QName, String>();
            publishedAddresses.put(archiveUri, addresses);
        }
        addresses.put(port, url);

        List<ServiceRefPair> refs = waitingRefs.get(archiveUri);
        if (refs != null) {
            for (ServiceRefPair pair : refs) {
                setAddresses(pair, addresses);
            }
        }
    }

    /** The service reference links to ports of the archive: it gets their addresses when published. */
    public synchronized void register(String archiveUri, ServiceRefPair pair) {
        List<ServiceRefPair> refs = waitingRefs.get(archiveUri);
        if (refs == null) {
            refs = new ArrayList<ServiceRefPair>();
            waitingRefs.put(archiveUri, refs);
        }
        if (!refs.contains(pair)) {
            refs.add(pair);
        }
    }

    /** Records the archive (an application client) whose environment binds the service reference. */
    public synchronized void registerEnvRoot(ServiceRefPair pair, AbstractArchive envRoot) {
        envRoots.put(pair, envRoot);
    }

    /** Gives the service reference the addresses of the ports of the archive published so far. */
    public synchronized void updateServiceRefPair(ServiceRefPair pair, String archiveUri) {
        Map<QName, String> addresses = publishedAddresses.get(archiveUri);
        if (addresses != null) {
            setAddresses(pair, addresses);
        }
    }

    /** The archive is undeployed: its addresses and the references waiting for it are dropped. */
    public synchronized void unregister(String archiveUri) {
        publishedAddresses.remove(archiveUri);
        List<ServiceRefPair> refs = waitingRefs.remove(archiveUri);
        if (refs != null) {
            for (ServiceRefPair pair : refs) {
                envRoots.remove(pair);
            }
        }
    }

    /**
     * Each linked port-info whose wsdl-port is published gets its address, unless it names an
     * endpoint address of its own.
     */
    private static void setAddresses(ServiceRefPair pair, Map<QName, String> addresses) {
        for (Iterator i = pair.getPortComponentRefPairs().iterator(); i.hasNext();) {
            PortComponentRefPair pcRefPair = (PortComponentRefPair) i.next();
            PortInfoType portInfo = pcRefPair.getExtDD();
            String url = (portInfo.getWsdlPort() != null) ? addresses.get(portInfo.getWsdlPort()) : null;
            if (pcRefPair.getStdDD().getPortComponentLink() == null || url == null
                    || getStubProperty(portInfo, Stub.ENDPOINT_ADDRESS_PROPERTY) != null) {
                continue;
            }
            NameValueType address = new NameValueType();
            address.setName(Stub.ENDPOINT_ADDRESS_PROPERTY);
            address.setValue(url);
            portInfo.getStubProperty().add(address);
        }
    }

    private static NameValueType getStubProperty(PortInfoType portInfo, String name) {
        for (NameValueType property : portInfo.getStubProperty()) {
            if (name.equals(property.getName())) {
                return property;
            }
        }
        return null;
    }
}
