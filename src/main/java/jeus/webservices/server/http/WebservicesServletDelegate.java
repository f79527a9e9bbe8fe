/*
 * Bridges servlet requests to the Axis engine held by an EndpointTie. doPost builds an Axis
 * MessageContext that carries the servlet objects and transport settings. It copies the HTTP body
 * and headers into the request message, sets the target service from the tie, and lets the
 * EngineWrapper run the engine in the receiving component's setting. It then maps the outcome to
 * an HTTP status and writes the response message. doGet serves only the "wsdl" query, passing the
 * service's WSDL file from the publish directory under the module root to a ResourceRouterWrapper.
 */
package jeus.webservices.server.http;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.HTTPConstants;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;

import jeus.webservices.deploy.service.WsdlPublisher;
import jeus.webservices.server.EndpointTie;
import jeus.webservices.server.EngineWrapper;

/**
 * Serves the HTTP requests of one endpoint: a POSTed SOAP message runs through the endpoint's
 * engine and its response (or fault) is written back; a GET with the query "wsdl" answers the
 * WSDL published for the endpoint.
 */
public class WebservicesServletDelegate {
    private final EndpointTie tie;
    private final ServletContext servletContext;
    private final String transportName;
    /**
     * Runs the engine for each POST; when it is also an HttpServlet, it is stored in the message
     * context as the servlet.
     */
    private final EngineWrapper wrapper;

    public WebservicesServletDelegate(EndpointTie tie, ServletContext servletContext, String transportName,
                                      EngineWrapper wrapper) {
        this.tie = tie;
        this.servletContext = servletContext;
        this.transportName = transportName;
        this.wrapper = wrapper;
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // A tie whose engine was never built, or was released by destroy, means no endpoint is
        // live at this URI.
        if (tie == null || tie.getEngine() == null) {
            throw new ServletException("No web service endpoint is registered at " + request.getRequestURI());
        }
        AxisEngine engine = tie.getEngine();
        MessageContext msgContext = createMessageContext(engine, request, response);

        // The Content-Type and Content-Location headers are handed to Axis so it can parse the
        // message, including any MIME parts.
        Message requestMsg = new Message(request.getInputStream(), false,
                request.getHeader(HTTPConstants.HEADER_CONTENT_TYPE),
                request.getHeader(HTTPConstants.HEADER_CONTENT_LOCATION));
        MimeHeaders mimeHeaders = requestMsg.getMimeHeaders();
        // Every value of every header is copied, so a repeated header keeps all its values.
        for (Enumeration names = request.getHeaderNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            for (Enumeration values = request.getHeaders(name); values.hasMoreElements();) {
                mimeHeaders.addHeader(name, (String) values.nextElement());
            }
        }
        msgContext.setRequestMessage(requestMsg);

        String soapAction = request.getHeader(HTTPConstants.HEADER_SOAP_ACTION);
        if (soapAction != null) {
            // The header value is quoted, e.g. "\"urn:x\"" or "\"\"".
            if (soapAction.length() >= 2 && soapAction.startsWith("\"") && soapAction.endsWith("\"")) {
                soapAction = soapAction.substring(1, soapAction.length() - 1);
            }
            // An empty but present action, e.g. "\"\"", still turns SOAPAction use on, with an
            // empty URI.
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI(soapAction);
        }

        Message responseMsg;
        try {
            // The endpoint's service is known from the URL, so the body need not name it.
            msgContext.setTargetService(tie.getServiceName());
            wrapper.invoke(engine, tie, msgContext);
            // On a normal return the engine has left its answer in the context; a one-way
            // operation leaves none.
            responseMsg = msgContext.getResponseMessage();
        } catch (AxisFault fault) {
            // A fault is answered with status 500, using the fault message the engine already
            // built or, failing that, one made from the exception.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            responseMsg = msgContext.getResponseMessage();
            if (responseMsg == null) {
                responseMsg = new Message(fault);
            }
        }

        if (responseMsg == null) {
            // A one-way operation: nothing to answer.
            response.setStatus(HttpServletResponse.SC_ACCEPTED);
            return;
        }
        // The content type comes from the context's SOAP constants, e.g. text/xml for SOAP 1.1 and
        // application/soap+xml for 1.2.
        responseMsg.setMessageContext(msgContext);
        try {
            // The content type must be set before the body is written, because the response
            // headers are committed once output starts.
            response.setContentType(responseMsg.getContentType(msgContext.getSOAPConstants()));
            responseMsg.writeTo(response.getOutputStream());
        } catch (SOAPException e) {
            throw new ServletException(e);
        }
    }

    /**
     * Answers "?wsdl" with the WSDL published for the endpoint's service (the one its addresses
     * were rewritten in); any other GET is not served.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String query = request.getQueryString();
        // The comparison ignores case, so "WSDL" is served, but any other query, such as "wsdl=x",
        // gets 405.
        if (query == null || !query.equalsIgnoreCase("wsdl")) {
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "SOAP requests are POSTed to this endpoint");
            return;
        }
        if (tie == null || tie.getEngine() == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String wsdlFile;
        try {
            // The WSDL file is the one recorded in the service's description in the endpoint's
            // engine.
            SOAPService service = tie.getEngine().getService(tie.getServiceName());
            wsdlFile = service.getServiceDescription().getWSDLFile();
        } catch (AxisFault e) {
            throw new ServletException(e);
        }
        // e.g. "_published_wsdl_dir_/x/S.wsdl": the router serves it below the module root
        String moduleRoot = servletContext.getRealPath("/");
        // Only an existing file inside the publish directory under the module root is served;
        // getRealPath gives null when the module is not unpacked on disk, and then the answer is
        // 404.
        if (wsdlFile == null || moduleRoot == null || !wsdlFile.startsWith(WsdlPublisher.HTTP_WSDL_PUBLISH_DIR)
                || !new File(moduleRoot, wsdlFile).isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Stripping the publish directory prefix leaves the path the router resolves below that
        // directory.
        String relativeWsdlPath = wsdlFile.substring(WsdlPublisher.HTTP_WSDL_PUBLISH_DIR.length());
        new ResourceRouterWrapper(moduleRoot, relativeWsdlPath, null, null).execute(request, response);
    }

    private MessageContext createMessageContext(AxisEngine engine, HttpServletRequest request,
                                                HttpServletResponse response) {
        MessageContext msgContext = new MessageContext(engine);
        msgContext.setTransportName(transportName);
        // TRANS_URL holds the full request URL, including scheme, host and port.
        msgContext.setProperty(MessageContext.TRANS_URL, request.getRequestURL().toString());
        if (wrapper instanceof HttpServlet) {
            msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLET, wrapper);
        }
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST, request);
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE, response);
        // Servlet objects, path info, the WEB-INF and home directories from the context listener
        // and the client's address are stored so the engine's handlers and services can reach
        // them.
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO, request.getPathInfo());
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETLOCATION,
                servletContext.getAttribute(WebservicesContextListener.WEB_INF_PATH));
        msgContext.setProperty(Constants.MC_HOME_DIR, servletContext.getAttribute(WebservicesContextListener.HOME_DIR));
        msgContext.setProperty(Constants.MC_REMOTE_ADDR, request.getRemoteAddr());
        return msgContext;
    }
}
