package jeus.xml.binding.webservicesHelper;

import java.util.ArrayList;
import java.util.List;

import jeus.webservices.descriptor.j2ee.client.PortComponentRef;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

/**
 * PortComponentRefPair pairs one port-component-ref of a JavaEE-standard service-ref with the
 * port-info of the JEUS extended service-client that has the same service-endpoint-interface.
 * 
 * @see ServiceRefPair
 */
public class PortComponentRefPair {

	private PortComponentRef stdDD;

	private PortInfoType extDD;

	private PortComponentRefPair(PortComponentRef std, PortInfoType ext) {
		stdDD = std;
		extDD = ext;
	}

	/** The standard port-component-ref, as internal descriptor (link and SEI). */
	public PortComponentRef getStdDD() {
		return stdDD;
	}

	/**
	 * The matching port-info; never null, so a wsdl-port set on it lands in the service-client.
	 */
	public PortInfoType getExtDD() {
		return extDD;
	}

	/**
	 * Makes one pair per port-component-ref of stdRef, in declared order. The port-info is the
	 * first one of extRef with the same service-endpoint-interface; when there is none, a new
	 * port-info with that interface is added to extRef (a port-component-ref without an interface
	 * gets a port-info that is not added).
	 * 
	 * @param stdRef JavaEE-standard service-ref
	 * @param extRef JEUS extended service-client of the same service-ref name, not null
	 * @return a list of <code>PortComponentRefPair</code>
	 */
	public static List<PortComponentRefPair> makePairList(ServiceRefType stdRef, ServiceClientType extRef) {
		List<PortComponentRefPair> pairs = new ArrayList<PortComponentRefPair>();
		for (PortComponentRefType ref : stdRef.getPortComponentRef()) {
			PortComponentRef std = new PortComponentRef();
			if (ref.getPortComponentLink() != null) {
				std.setPortComponentLink(ref.getPortComponentLink().getValue());
			}
			String sei = null;
			if (ref.getServiceEndpointInterface() != null) {
				sei = ref.getServiceEndpointInterface().getValue();
				std.setServiceEndpointInterface(sei);
			}

			PortInfoType portInfo = JeusWebservicesClientDDHelper.getPortInfo(extRef, sei);
			if (portInfo == null) {
				portInfo = new PortInfoType();
				portInfo.setServiceEndpointInterface(sei);
				if (sei != null) {
					extRef.getPortInfo().add(portInfo);
				}
			}
			pairs.add(new PortComponentRefPair(std, portInfo));
		}
		return pairs;
	}
}
