package jeus.webservices.tools.v4.wsdl.towsdd;

import org.apache.axis.wsdl.gen.Generator;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.JavaGeneratorFactory;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.PortType;
import javax.wsdl.Service;

/**
 * Generator factory for the WSDL-to-WSDD tool. Only a Definition node gets a generator; every
 * other WSDL element kind returns null.
 */
public class WsddGeneratorFactory extends JavaGeneratorFactory {

	/**
	 * Kept with its own Wsdl2WsddEmitter type, because the superclass only takes it as its parent
	 * emitter type and WSDDWriter needs the WSDD emitter.
	 */
	protected Wsdl2WsddEmitter wsddEmitter;

	/**
	 * Constructor 
	 * @param emitter the WSDD emitter instance
	 */ 
	public WsddGeneratorFactory(Wsdl2WsddEmitter emitter) {
		super(emitter);
		wsddEmitter = emitter;
	}

	/**
	 * Get the binding generator 
	 * @param binding the object to generate 
	 * @param table the symbol table instance
	 * @return The binding generator 
	 */
	public Generator getGenerator(Binding binding, SymbolTable table) {
		return null;
	}

	/**
	 * Get the definition generator
	 * @param node the defintion node to generate 
	 * @param symbolTable the symbol table instance
	 * @return The definition generator 
	 */ 
	public Generator getGenerator(Definition node, SymbolTable symbolTable) {
		// The whole WSDD is written from the definition node, using the emitter and the symbol
		// table.
		return new WSDDWriter(wsddEmitter, node, symbolTable);
	}

	/**
	 * Get the MessageEntry generator 
	 * @param msg the MessageEntry to generate 
	 * @param table the symbol table instance
	 * @return The MessageEntry generator 
	 */ 
	public Generator getGenerator(Message msg, SymbolTable table) {
		return null;
	}

	/**
	 * Get the PortTypeEntry generator 
	 * @param ptEntry the portTypeEntry to generate 
	 * @param table the symbol table instance
	 * @return The PortTypeEntry generator 
	 */ 
	public Generator getGenerator(PortType ptEntry, SymbolTable table) {
		return null;
	}

	/**
	 * Get the service generator
	 * @param service the service to generate 
	 * @param table the symbol table instance
	 * @return The service generator 
	 */
	public Generator getGenerator(Service service, SymbolTable table) {
		return null;
	}

	/**
	 * Get the TypeEntry generator
	 * @param type the TypeEntry node to generate 
	 * @param table the symbol table instance
	 * @return The Type generator 
	 */
	public Generator getGenerator(TypeEntry type, SymbolTable table) {
		return null;
	}

}
