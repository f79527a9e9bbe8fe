/*
 * Declares a visitor that walks Apache Woden WSDL 2.0 components; each call pairs a 2.0 component
 * with the WSDL4J 1.1 object to fill, and write then records the resulting definition.
 */
package jeus.webservices.wsdl.converter;

import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Types;

import org.apache.woden.wsdl20.Binding;
import org.apache.woden.wsdl20.BindingOperation;
import org.apache.woden.wsdl20.Description;
import org.apache.woden.wsdl20.Endpoint;
import org.apache.woden.wsdl20.Interface;
import org.apache.woden.wsdl20.InterfaceFaultReference;
import org.apache.woden.wsdl20.InterfaceMessageReference;
import org.apache.woden.wsdl20.InterfaceOperation;
import org.apache.woden.wsdl20.Service;
import org.apache.woden.wsdl20.xml.TypesElement;

public interface WSDL20Visitor {
	/**
	 * Entry point used by WSDL20to11Converter: it receives the parsed description and a fresh,
	 * empty definition whose base URI is already the output path.
	 */
	public void visit(Description desc, Definition def);

	public void visit(TypesElement type, Types wd11Types);

	public void visit(Interface in, PortType portType);

	public void visit(InterfaceOperation attxOper, Operation wsdl11Oper);

	/**
	 * Input and output share the 2.0 reference type; overload resolution picks between them by the
	 * static type of the second argument.
	 */
	public void visit(InterfaceMessageReference inputMsgRef, Input attxInput);

	public void visit(InterfaceMessageReference outputMsgRef, Output attxOutput);

	public void visit(InterfaceFaultReference attxFaultRef, Fault attxFault);

	public void visit(Binding binding, javax.wsdl.Binding wsdl11Binding);

	public void visit(BindingOperation bindOper, javax.wsdl.BindingOperation wsdl11BindOpert);

	public void visit(Service service, javax.wsdl.Service wsdl11Service);

	public void visit(Endpoint endpoint, Port wsdl11Port);

	/**
	 * 지금까지 작성된 {@link Definition}을 기록.
	 */
	public void write(Definition def);
}
