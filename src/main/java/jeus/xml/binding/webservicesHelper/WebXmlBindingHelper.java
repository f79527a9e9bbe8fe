/*
 * Builds and writes a minimal web.xml that exposes one web service as a servlet.
 * createWebAppType(String, String) returns a two-element list with the servlet at index 0 and its
 * mapping at index 1, and appendServletAndServletMappingType expects that order.
 * createWebAppType() makes the root with version 2.5, and marshalAsFile writes the finished tree.
 * The usual call order is: create the root, create the pair, append it, then marshal.
 */
package jeus.xml.binding.webservicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.ServletMappingType;
import jeus.xml.binding.j2ee.ServletNameType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.UrlPatternType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.util.JAXBContextFactory;

public class WebXmlBindingHelper {

	/**
	 * Marshals into memory first, then writes the bytes to a file named web.xml inside directory
	 * path, replacing any existing file. For example, path /tmp/out gives /tmp/out/web.xml on
	 * Unix, and that full path is returned.
	 */
	public static String marshalAsFile(WebAppType webAppType, String path) throws JAXBException, IOException{
		JAXBContext jaxbContext =  JAXBContextFactory.getContext("jeus.xml.binding.j2ee", WebXmlBindingHelper.class.getClassLoader());
		Marshaller marshaller = jaxbContext.createMarshaller() ;
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE) ;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream() ;

		ObjectFactory objectFactory = new ObjectFactory();
		// The factory wraps the WebAppType in a JAXBElement that carries the root element's name
		// for the marshaller.
		JAXBElement<WebAppType> jaxbElement = objectFactory.createWebApp(webAppType);
		marshaller.marshal(jaxbElement, byteArrayOutputStream) ;
		String filePath = path + File.separator + "web.xml" ;
		Files.write(Paths.get(filePath), byteArrayOutputStream.toByteArray()) ;
		return filePath ;
	}
	
	public static WebAppType createWebAppType() throws JAXBException{
		
		WebAppType webAppType = new WebAppType();
		webAppType.setVersion("2.5");
		return webAppType;

	}
	
	public static WebAppType appendServletAndServletMappingType(WebAppType webAppType,
			ArrayList arrayList) throws JAXBException {
		
		// Relies on the order built by createWebAppType(String, String). Index 0 must be a
		// ServletType and index 1 a ServletMappingType, otherwise the casts throw
		// ClassCastException.
		ServletType servletType = (ServletType)arrayList.get(0);
		ServletMappingType servletMappingType = (ServletMappingType)arrayList.get(1);
		// Both entries are appended to the mixed content list under Java EE namespace element
		// names, after anything already there, so the servlet precedes its mapping.
		webAppType.getDescriptionAndDisplayNameAndIcon().add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee","servlet") ,ServletType.class,servletType));
		webAppType.getDescriptionAndDisplayNameAndIcon().add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee","servlet-mapping") ,ServletMappingType.class,servletMappingType));

		return webAppType;
	}
	
	
	public static  ArrayList createWebAppType( String webserviceName, String sibName ) throws JAXBException {
		
  
		ArrayList arrayList = new ArrayList();

		ServletType servletType = new ServletType();
		
		ServletNameType servletNameType = new ServletNameType();
		// For webserviceName Echo, the servlet is named EchoServlet and is mapped below to the URL
		// pattern /Echo; sibName becomes the servlet class.
		servletNameType.setValue(webserviceName+"Servlet");
		servletType.setServletName(servletNameType);
		

		FullyQualifiedClassType fullyQualifiedClassType = new FullyQualifiedClassType();
		fullyQualifiedClassType.setValue(sibName);
		servletType.setServletClass(fullyQualifiedClassType);
		
		// A load-on-startup value of 1 asks the container to create the servlet when the
		// application starts instead of on the first request.
		servletType.setLoadOnStartup("1");
		

		arrayList.add(servletType);
		
		ServletMappingType servletMappingType = new ServletMappingType();
		// The mapping reuses the same ServletNameType object, so the servlet name and the mapping
		// name always match.
		servletMappingType.setServletName(servletNameType);
		
		
		UrlPatternType urlPatternType = new UrlPatternType();
		urlPatternType.setValue("/"+webserviceName);

		servletMappingType.getUrlPattern().add(urlPatternType);
		
		arrayList.add(servletMappingType);
		
		return arrayList;
	}
}
