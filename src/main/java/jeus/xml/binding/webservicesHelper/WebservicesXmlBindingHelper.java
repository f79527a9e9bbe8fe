/*
 * Builds the object tree for a webservices.xml deployment descriptor from the j2ee binding types
 * and writes it to disk. A caller starts with createWebservices and builds each description with
 * createWebserviceDescritionType. That method picks a servlet-linked or EJB-linked port component
 * and attaches handlers to it. The caller adds each description with
 * appendWebserviceDescriptionType, then calls marshalAsFile to write the tree into a directory.
 * All methods are static and share no mutable state; the small create helpers only wrap strings
 * and QNames in their binding types.
 */
package jeus.xml.binding.webservicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import jeus.xml.binding.j2ee.EjbLinkType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.PathType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.ServletLinkType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.util.JAXBContextFactory;

public class WebservicesXmlBindingHelper {

  /**
   * Each handler is named with this text followed by its list index, giving handler0, handler1 and
   * so on.
   */
  private static final String HANDLER_PREFIX = "handler";

  /**
   * Appended to the webservice name to form the servlet-link value, so a service named Echo links
   * to EchoServlet.
   */
  private static final String SERVLET_PREFIX = "Servlet";

  private static final String EJB_PREFIX = "EJB";

  /**
   * Marshals into memory first and writes bytes only after marshalling succeeds, so a
   * JAXBException leaves no partial file. The file is always webservices.xml inside the given
   * directory, which must exist; an existing file is overwritten. The full path is returned.
   */
  public static String marshalAsFile(
      WebservicesType webservicesType, String path)
      throws JAXBException, IOException {
    JAXBContext jaxbContext = JAXBContextFactory.getContext(
        "jeus.xml.binding.j2ee",
        WebservicesXmlBindingHelper.class.getClassLoader());
    Marshaller marshaller = jaxbContext.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

    ByteArrayOutputStream byteArrayOutputStream =
        new ByteArrayOutputStream();

    ObjectFactory objectFactory = new ObjectFactory();
    // Passing the type through the ObjectFactory gives the output its webservices root element.
    marshaller
        .marshal(objectFactory.createWebservices(webservicesType),
            byteArrayOutputStream);

    String filePath = path + File.separator + "webservices.xml";
    Files.write(Paths.get(filePath), byteArrayOutputStream.toByteArray());
    return filePath;
  }

  public static WebservicesType createWebservices()
      throws JAXBException {
    WebservicesType webservicesType = new WebservicesType();
    // Only the version attribute is set; descriptions are added afterwards through
    // appendWebserviceDescriptionType.
    webservicesType.setVersion("1.2");
    return webservicesType;
  }

  public static WebservicesType appendWebserviceDescriptionType(
      WebservicesType webservicesType,
      WebserviceDescriptionType webserviceDescriptionType)
      throws JAXBException {
    webservicesType.getWebserviceDescription().add(
        webserviceDescriptionType);
    return webservicesType;
  }

  /**
   * Produces a description with exactly one port component; a null wsdlFileUri or
   * jaxRpcMappingFileUri fails with a NullPointerException in the string handling below.
   */
  public static WebserviceDescriptionType createWebserviceDescritionType(
      String webserviceName, String wsdlFileUri,
      String jaxRpcMappingFileUri, boolean isServlet,
      QName portQName, String seiName, List handlers)
      throws JAXBException {
    WebserviceDescriptionType webserviceDescriptionType =
        new WebserviceDescriptionType();

    webserviceDescriptionType
        .setWebserviceDescriptionName(createJ2eeString(webserviceName));

    webserviceDescriptionType
        .setWsdlFile(createPath(wsdlFileUri));

    // The mapping URI is cut down to its bare file name. A WEB-INF/ or META-INF/ prefix is kept
    // when that folder appears in the URI; META-INF is checked second and wins if both appear.
    // Example: in "a/WEB-INF/sub/map.xml" the match is at 2, and the substring plus the last-slash
    // cut leave "map.xml", so the stored path is "WEB-INF/map.xml".
    String prefix = "";
    int webInfIndex = jaxRpcMappingFileUri.indexOf("WEB-INF/");
    if (webInfIndex != -1) {
      prefix = "WEB-INF/";
      jaxRpcMappingFileUri = jaxRpcMappingFileUri
          .substring(webInfIndex + 1);
    }
    int metaInfIndex = jaxRpcMappingFileUri.indexOf("META-INF/");
    if (metaInfIndex != -1) {
      prefix = "META-INF/";
      jaxRpcMappingFileUri = jaxRpcMappingFileUri
          .substring(metaInfIndex + 1);
    }

    int slashIndex = jaxRpcMappingFileUri.lastIndexOf("/");
    if (slashIndex != -1) {
      jaxRpcMappingFileUri = jaxRpcMappingFileUri
          .substring(slashIndex + 1);
    }

    // Windows-style paths are cut the same way, so "C:\maps\m.xml" becomes "m.xml" with no prefix.
    int backslashIndex = jaxRpcMappingFileUri.lastIndexOf("\\");
    if (backslashIndex != -1) {
      jaxRpcMappingFileUri = jaxRpcMappingFileUri
          .substring(backslashIndex + 1);
    }
    // since jaxrpc-mapping-file is now a pathType
    webserviceDescriptionType
        .setJaxrpcMappingFile(createPath(prefix
            + jaxRpcMappingFileUri));

    PortComponentType portComponentType = null;
    // Servlet endpoints link to the webservice name plus "Servlet", while EJB endpoints link to
    // the bean named by the webservice name itself.
    if (isServlet) {
      portComponentType = createPortComponentServletLink(
          portQName, seiName, handlers, webserviceName);
    } else {
      portComponentType = createPortComponentEjbLink(portQName,
          seiName, handlers, webserviceName);
    }
    webserviceDescriptionType.getPortComponent().add(
        portComponentType);

    return webserviceDescriptionType;
  }

  private static PortComponentType createPortComponentServletLink(
      QName portQName, String seiName, List handlers,
      String webserviceName) throws JAXBException {
    PortComponentType pc = createPortComponent(portQName, seiName,
        handlers);
    pc.setServiceImplBean(createServiceImplBeanServletLink(webserviceName
        + SERVLET_PREFIX));

    return pc;
  }

  private static ServiceImplBeanType createServiceImplBeanServletLink(
      String linkName) throws JAXBException {
    ServletLinkType servletLink = new ServletLinkType();
    servletLink.setValue(linkName);

    ServiceImplBeanType serviceImplBean = new ServiceImplBeanType();
    serviceImplBean.setServletLink(servletLink);

    return serviceImplBean;
  }

  private static PortComponentType createPortComponentEjbLink(
      QName portQName, String seiName, List handlers,
      String webserviceName) throws JAXBException {
    PortComponentType pc = createPortComponent(portQName, seiName,
        handlers);
    pc.setServiceImplBean(createServiceImplBeanEjbLink(webserviceName));

    return pc;
  }

  private static ServiceImplBeanType createServiceImplBeanEjbLink(
      String linkName) throws JAXBException {
    EjbLinkType ejbLink = new EjbLinkType();
    ejbLink.setValue(linkName);

    ServiceImplBeanType serviceImplBean = new ServiceImplBeanType();
    serviceImplBean.setEjbLink(ejbLink);

    return serviceImplBean;
  }

  private static PortComponentType createPortComponent(
      QName portQName, String seiName, List handlers)
      throws JAXBException {
    PortComponentType pc = new PortComponentType();
    // The component name takes only the QName's local part, while wsdl-port keeps the full
    // namespace-qualified QName.
    pc.setPortComponentName(createJ2eeString(portQName
        .getLocalPart()));
    pc.setWsdlPort(createXsdQName(portQName));
    pc.setServiceEndpointInterface(createFullyQualifiedClass(seiName));

    List portHandlers = pc.getHandler();
    // A null list adds no handlers. Each element must be a String class name or the cast throws
    // ClassCastException, and names follow list order starting at handler0.
    if (handlers != null) {
      for (int i = 0; i < handlers.size(); i++) {
        String handlerClass = (String) handlers.get(i);
        HandlerType handlerType = new HandlerType();
        handlerType.setHandlerClass(createFullyQualifiedClass(handlerClass));
        handlerType.setHandlerName(createJ2eeString(HANDLER_PREFIX + i));
        portHandlers.add(handlerType);
      }
    }

    return pc;
  }

  private static PathType createPath(String uri) throws JAXBException {
    PathType path = new PathType();

    // Backslashes become forward slashes only when the first backslash is past position 0, so
    // "wsdl\svc.wsdl" becomes "wsdl/svc.wsdl". A string starting with a backslash is stored
    // unchanged.
    if (uri.indexOf('\\') > 0) {
      uri = uri.replace('\\', '/');
    }

    path.setValue(uri);

    return path;
  }

  /**
   * Wraps the value in the binding package's own String type, not java.lang.String, which is what
   * the descriptor's name fields take.
   */
  private static jeus.xml.binding.j2ee.String createJ2eeString(
      String value) throws JAXBException {
    jeus.xml.binding.j2ee.String xsdString = new jeus.xml.binding.j2ee.String();
    xsdString.setValue(value);

    return xsdString;
  }

  private static FullyQualifiedClassType createFullyQualifiedClass(
      String fqName) throws JAXBException {
    FullyQualifiedClassType fqct = new FullyQualifiedClassType();
    fqct.setValue(fqName);
    return fqct;
  }

  private static XsdQNameType createXsdQName(QName qname)
      throws JAXBException {
    XsdQNameType xsdQName = new XsdQNameType();
    xsdQName.setValue(qname);
    return xsdQName;
  }

}
