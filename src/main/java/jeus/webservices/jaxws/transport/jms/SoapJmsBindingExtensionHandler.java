/*
 * Registers a WSDL parser extension handler for the SOAP/JMS namespace. doHandleExtension adds no
 * logic of its own and returns whatever the base TWSDLExtensionHandler decides.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.tools.ws.api.wsdl.TWSDLExtensible;
import com.sun.tools.ws.api.wsdl.TWSDLExtensionHandler;
import com.sun.tools.ws.api.wsdl.TWSDLParserContext;

import org.w3c.dom.Element;

public class SoapJmsBindingExtensionHandler extends TWSDLExtensionHandler {
  private static final String soapjms = "http://www.w3.org/2010/soapjms/";

  @Override
  public String getNamespaceURI() {
    return soapjms;
  }

  @Override
  public boolean doHandleExtension(TWSDLParserContext context, TWSDLExtensible parent, Element e) {
    return super.doHandleExtension(context, parent, e);
  }
}
