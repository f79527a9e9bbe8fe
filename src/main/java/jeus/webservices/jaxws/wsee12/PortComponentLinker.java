/*
 * Links web service clients to the ports of services deployed in the same application, whichever
 * side is deployed first. registerService records port components under the module URI, and
 * processPortComponentLink records client refs under the target module name via registerClient.
 * Each registration scans the other table. For each client ref whose declared port matches a
 * service port, it sets the ref's WSDL override to the service address plus "?wsdl" and its
 * service QName, and rewrites the runtime descriptor when the client is an application client
 * module. One instance is shared through the deployment context.
 */
package jeus.webservices.jaxws.wsee12;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.io.runtime.AppClientRuntimeDDFile;
import jeus.management.j2ee.AppClientModule;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.J2EEApplication;
import jeus.management.j2ee.J2EEModule;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.ws4ee12.descriptor.ServiceRefPair;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.jeusDD.JeusClientDdType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;

import org.xml.sax.SAXException;

public class PortComponentLinker {
	/**
	 * Module URI of each deploying service module, mapped to the port components it registered, in
	 * registration order.
	 */
	private Map<String, List<PortComponentInfo>> serviceTable = new HashMap<String, List<PortComponentInfo>>();
	/**
	 * Target web service module name, mapped to the client service refs that point at it; kept so
	 * that services registered later can still patch them.
	 */
	private Map<String, List<ServiceRefPair>> clientTable = new HashMap<String, List<ServiceRefPair>>();
	/**
	 * Client ref, mapped to the URI of the module that declared it; registerService uses it to
	 * find the client's archive.
	 */
	private Map<ServiceRefPair, String> clientModuleNameTable = new HashMap<ServiceRefPair, String>();

	/**
	 * Inside an application, the application's context is used, so all its modules share one
	 * linker; a standalone module uses its own context. The first call creates the instance and
	 * stores it under the context-data key.
	 */
	public static PortComponentLinker getRegistry() {
		DeploymentContext context = DeploymentContext.currentContext();
		J2EEApplication applicaton =context.getJ2EEApplication();
		if(applicaton!=null)
			context = applicaton.getDeploymentContext();
		
		PortComponentLinker sir = (PortComponentLinker) context.getContextData("jeus.webservices.jaxws.portComponentLinker");
		if (sir == null) {
			sir = new PortComponentLinker();
			context.setContextData("jeus.webservices.jaxws.portComponentLinker", sir);
		}

		return sir;
	}

	private PortComponentLinker() {
	}

	/**
	 * Key under which registerService files services; a client link's jar name must equal it for
	 * getWsdlPortQName to find the port.
	 */
	private String getModuleUri() {
		DeploymentContext context = DeploymentContext.currentContext();
		J2EEModule module = context.getJ2EEModule();

		return module.getModuleUri();
	}

	/**
	 * Returns the port QName of the first component in that module whose name equals the link, or
	 * null when either the module or the name is unknown.
	 */
	private QName getWsdlPortQName(String moduleName, String portComponentLink) {
		QName wsdlPortQName = null;
		List<PortComponentInfo> jreInfoList = serviceTable.get(moduleName);
		if (jreInfoList != null) {
			Iterator<PortComponentInfo> jreInfoIter = jreInfoList.iterator();
			while (jreInfoIter.hasNext()) {
				PortComponentInfo jreInfo = jreInfoIter.next();
				if (portComponentLink.equals(jreInfo.getPortComponentName())) {
					wsdlPortQName = jreInfo.getPortName();

					break;
				}
			}
		}

		return wsdlPortQName;
	}

	public void registerService(final PortComponentInfo info) {
		String moduleUri = getModuleUri();
		// register service.
		List<PortComponentInfo> list = serviceTable.get(moduleUri);
		if (list == null) {
			list = new ArrayList<PortComponentInfo>();
			serviceTable.put(moduleUri, list);
		}
		list.add(info);

		// for already processed client Service Reference
		List<ServiceRefPair> serviceRefPairList = clientTable.get(moduleUri);
		if (serviceRefPairList != null) {
			Iterator<ServiceRefPair> serviceRefPairIter = serviceRefPairList.iterator();
			while (serviceRefPairIter.hasNext()) {
				ServiceRefPair serviceRefPair = serviceRefPairIter.next();
				// for only the port declared at deployment description
				if (havePort(serviceRefPair, info)) {
					// The WSDL location is the endpoint address with "?wsdl" appended.
					serviceRefPair.getExtDd().setWsdlOverride(info.getAddress() + "?wsdl");
					serviceRefPair.getExtDd().setServiceQname(info.getServiceName());
					
					// overwrite to deployment description in client side
					String clientModuleName = clientModuleNameTable.get(serviceRefPair);
					// Uses the client module name recorded by registerClient. Only application
					// client modules get their descriptor file rewritten. A standalone module
					// (no application) links only its own ports, so its client is itself.
					J2EEApplication application = DeploymentContext.currentContext().getJ2EEApplication();
					J2EEModule j2eeModule = (application != null) ? application.getModule(clientModuleName)
							: DeploymentContext.currentContext().getJ2EEModule();
					if (j2eeModule instanceof AppClientModule ) {
						AbstractArchive archive = j2eeModule.getRootArchive();
						writeClientDd(serviceRefPair, archive);
					}
				}
			}
		}
	}

	/**
	 * Records a client ref and patches it at once against services already registered for the
	 * target module. The client module name is stored only at the end, so within this call the
	 * current module is used to find the archive.
	 */
	private void registerClient(ServiceRefPair pair, String webserviceModuleName, String clientModuleName) {
		// register client to list.
		List<ServiceRefPair> list = clientTable.get(webserviceModuleName);
		if (list == null) {
			list = new ArrayList<ServiceRefPair>();
			clientTable.put(webserviceModuleName, list);
		}
		list.add(pair);
		
		// for already deployed Web Service.
		List<PortComponentInfo> serviceList = serviceTable.get(webserviceModuleName);
		if (serviceList != null) {
			Iterator<PortComponentInfo> jreInfoIter = serviceList.iterator();
			while (jreInfoIter.hasNext()) {
				PortComponentInfo jreInfo = jreInfoIter.next();
				// for only the port declared at deployment description
				if (havePort(pair, jreInfo)) {
					pair.getExtDd().setWsdlOverride(jreInfo.getAddress() + "?wsdl");
					pair.getExtDd().setServiceQname(jreInfo.getServiceName());
					
					// overwrite to deployment description in client side
					J2EEModule j2eeModule = DeploymentContext.currentContext().getJ2EEModule();
					if (j2eeModule instanceof AppClientModule ) {
						AbstractArchive archive = j2eeModule.getRootArchive();
						writeClientDd(pair, archive);
					}
				}
			}
		}
		clientModuleNameTable.put(pair, clientModuleName);
	}
	
	/**
	 * overwrite service reference in JEUS application client deployment descriptor.
	 * 
	 * @param pair
	 * @param archive
	 */
	private void writeClientDd(ServiceRefPair pair, AbstractArchive archive) {
		// Loads the client runtime descriptor from the archive and copies the QName and WSDL
		// override into each service-client whose service-ref-name matches. It then writes the
		// descriptor back; an IO, JAXB or SAX failure becomes a WebservicesDeploymentException.
		try {
			AppClientRuntimeDDFile dd = new AppClientRuntimeDDFile();
			JeusClientDdType extDD = (JeusClientDdType) dd.getDeploymentDescriptor(archive);
			Iterator i = extDD.getServiceRef().getServiceClient().iterator();
			while(i.hasNext()) {
				ServiceClientType client = (ServiceClientType)i.next();
				if (client.getServiceRefName().equals(pair.getExtDd().getServiceRefName())) {
					client.setServiceQname(pair.getExtDd().getServiceQname());
					client.setWsdlOverride(pair.getExtDd().getWsdlOverride());
				}
			}
			
			ObjectFactory fac = new ObjectFactory();
			dd.marshalDescriptor(fac.createJeusClientDd(extDD), archive);
			dd.serializeDescriptor(extDD, archive);
		} catch(IOException e){
			throw new WebservicesDeploymentException("Fail to overwrite service references in JEUS application client deployment descriptor", e);
		} catch(JAXBException e){
			throw new WebservicesDeploymentException("Fail to overwrite service references in JEUS application client deployment descriptor", e);
		} catch (SAXException e) {
			throw new WebservicesDeploymentException("Fail to overwrite service references in JEUS application client deployment descriptor", e);
		}
	}

	/**
	 * check that have port declared in given serviceRefPair
	 * 
	 * @param pair
	 * @param sInfo
	 */
	private boolean havePort(ServiceRefPair pair, PortComponentInfo sInfo) {
		// For each port ref, a match on an already set wsdl-port wins; otherwise an unset
		// wsdl-port is resolved from port-component-link. The second branch stores the port QName,
		// so later calls take the first branch.
		Iterator<PortComponentRefPair> portPairIter = pair.getPortComponentRefPairs().iterator();
		while (portPairIter.hasNext()) {
			PortComponentRefPair portPair = portPairIter.next();
			// already exist <wsdl-port>
			QName portQName = sInfo.getPortName();
			if (portQName.equals(portPair.getExtDD().getWsdlPort())) {
				return true;
			}
			// register to new <wsdl-port> from <port-component-link>
			if (portPair.getExtDD().getWsdlPort() == null) {
				String portComponentLink = portPair.getStdDD().getPortComponentLink();
				if (portComponentLink != null) {
					// Everything after the first '#' is the component name: "ejb.jar#Calc" and
					// "Calc" both give "Calc".
					int index = portComponentLink.indexOf("#");
					String portComponentName = null;
					if (index > -1) {
						portComponentName = portComponentLink.substring(index + 1);
					} else {
						portComponentName = portComponentLink;
					}
					if (sInfo.getPortComponentName().equals(portComponentName)) {
						portPair.getExtDD().setWsdlPort(sInfo.getPortName());
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For each port-component-ref with a non-empty link, resolves the target port and sets it on
	 * the first port-info with the same service endpoint interface. It then registers the ref as a
	 * client of the target module, and wraps any failure in WebservicesDeploymentException.
	 */
	public static void processPortComponentLink(ServiceClientType serviceExtDd, ServiceRefType serviceStdDd) {
		if (serviceStdDd != null && serviceStdDd.getPortComponentRef() != null) {
			// resolve the port-component-ref
			Iterator<PortComponentRefType> portCompIter = serviceStdDd.getPortComponentRef().iterator();
			while (portCompIter.hasNext()) {
				PortComponentRefType portComponentRef = portCompIter.next();
				String portCompLink = (portComponentRef.getPortComponentLink() != null) ? portComponentRef
						.getPortComponentLink().getValue() : null;

				if (portCompLink != null && portCompLink.length() > 0) {
					// For "ejb.jar#Calc", the jar is "ejb.jar" and the link is "Calc". With no
					// '#', or with '#' as the first character, the current module's name is used
					// and the link is kept whole.
					int index = portCompLink.indexOf("#");
					String jarName = null;
					if (index > 0) {
						jarName = portCompLink.substring(0, index);
						portCompLink = portCompLink.substring(index + 1);
					} else {
						jarName = DeploymentContext.currentContext().getModuleName();
					}
					try {
						// Null when no registered component matches yet; that null is still set on
						// the matching port-info.
						QName wsdlPortQName = getRegistry().getWsdlPortQName(jarName, portCompLink);
						Iterator<PortInfoType> portIter = serviceExtDd.getPortInfo().iterator();
						while (portIter.hasNext()) {
							PortInfoType portInfo = portIter.next();
							if (portInfo.getServiceEndpointInterface().equals(portComponentRef.getServiceEndpointInterface().getValue())) {
								portInfo.setWsdlPort(wsdlPortQName);
								break;
							}
						}
						PortComponentLinker sir = PortComponentLinker.getRegistry();
						// A new ServiceRefPair is built for each linked port-component-ref of this
						// service ref.
						sir.registerClient(new ServiceRefPair(serviceStdDd, serviceExtDd), jarName, DeploymentContext.currentContext().getJ2EEModule().getModuleUri());
					} catch (Throwable t) {
						throw new WebservicesDeploymentException(t);
					}
				}
			}
		}
	}


}
