package com.renmeno.ws.security;

/**
 * This class represents an xml element that could be encrypted
 * by the Encrypt action.
 */
public class WSEncryptionPart{
	
	private String name;
	private String namespace;
	private String encModifier;
	private String id;
	
	/**
	 * Identifies the part by element name and namespace; id stays null.
	 */
	public WSEncryptionPart(String nm, String nmspace, String encMod){
		name = nm;
		namespace = nmspace;
		encModifier = encMod;
		id = null;
	}
	
	/**
	 * Identifies the part by id only; name, namespace and modifier stay null.
	 */
	public WSEncryptionPart(String id){
		this.id = id;
		encModifier = null;
		namespace = null;
		name = null;
	}
	
	public String getName(){
		return name;
	}
	
	public String getNamespace(){
		return namespace;
	}
	
	public String getEncModifier(){
		return encModifier;
	}
	
	public String getId(){
		return id;
	}

}
