/*
 * Holds a port component's name with its WSDL service and port QNames, fixed at construction, plus
 * an endpoint address that stays null until setAddress is called and may be replaced later.
 */
package jeus.webservices.jaxws.wsee12;

import javax.xml.namespace.QName;

public class PortComponentInfo {
	
	private final String portComponentName;
	private final QName serviceName;
	private final QName portName;
	private String address;
	
	public PortComponentInfo(String portComponentName, QName serviceName, QName portName) {
		this.portComponentName = portComponentName;
		this.serviceName = serviceName;
		this.portName = portName;
	}
	
	public String getPortComponentName() {
		return portComponentName;
	}
	
	public QName getServiceName() {
		return serviceName;
	}
	
	public QName getPortName() {
		return portName;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

}
