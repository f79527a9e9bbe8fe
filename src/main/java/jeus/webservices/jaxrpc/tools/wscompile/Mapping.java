/*
 * Holds one namespace-to-package pairing as two independently set strings, both null until their
 * setters are called.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

public class Mapping
{ 
	private String namespace = null;
	private String packageName = null; 

	public void setNamespace(String namespace) { 
		this.namespace = namespace;
	}

	public void setPackage(String packageName) { 
		this.packageName = packageName;
	}

	public String getPackage() {
		return packageName;
	}

	public String getNamespace() { 
		return namespace;
	}
}
