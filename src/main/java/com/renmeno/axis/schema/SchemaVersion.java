/*
 * Describes one XML Schema version through its nil QName and xsi and xsd namespace URIs, and adds
 * that version's own types to a given TypeMapping; three shared instances are declared as
 * constants.
 */
package com.renmeno.axis.schema;

import com.renmeno.axis.encoding.TypeMapping;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * SchemaVersion encapsulates the differences between XML Schema versions.
 * 
 */
public interface SchemaVersion extends Serializable {

	// Known schema version instances
	public static final SchemaVersion SCHEMA_1999 = new SchemaVersion1999();
	public static final SchemaVersion SCHEMA_2000 = new SchemaVersion2000();
	public static final SchemaVersion SCHEMA_2001 = new SchemaVersion2001();

	public QName getNilQName();

	public String getXsiURI();

	public String getXsdURI();

	public void registerSchemaSpecificTypes(TypeMapping tm);
}
