/*
 * Builds the client-side policy configuration. The constructor takes the WSDL document and
 * definition, either directly or from a WsdlFileInfo, and hands them to AbstractGenerator with no
 * SEI name. It then walks every endpoint policy subject of every policy config and passes each
 * one, with its port-component WSDL name, to initInternal. serializeWsitFile later writes the WSDL
 * DOM held by the base class to wsit-client.xml in destDir.
 */
package jeus.webservices.jaxws.tools.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;

import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.webservices.jaxws.tools.util.WsdlFileInfo;
import jeus.xml.binding.jeusDD.EndpointPolicySubjectType;
import jeus.xml.binding.jeusDD.PolicyConfigType;
import jeus.xml.util.DomProcessor;

import org.w3c.dom.Document;

public class ClientSideGenerator extends AbstractGenerator {
    public ClientSideGenerator(List<PolicyConfigType> policies, WsdlFileInfo wsdlFileInfo, String destDir) throws Exception {
        this(policies, wsdlFileInfo.getWsdlDocument(), wsdlFileInfo.getWsdlDefinition(), destDir);
    }

    protected ClientSideGenerator(List<PolicyConfigType> policies, Document wsdlDocument, Definition wsdlDefinition, String destDir) throws Exception {
        // The SEI name is always null on the client side, so unlike ServerSideGenerator no port
        // name can be derived when the descriptor leaves it out.
        super(wsdlDocument, wsdlDefinition, destDir, null);
        init(policies);
    }

    private void init(List<PolicyConfigType> policies) throws Exception {
        Iterator<PolicyConfigType> iter = policies.iterator();
        while(iter.hasNext()) {
            PolicyConfigType policy = iter.next();
            List<EndpointPolicySubjectType> endpointPolicySubjects = policy.getEndpointPolicySubject();
            Iterator<EndpointPolicySubjectType> endpointPolicySubjectIter = endpointPolicySubjects.iterator();
            while (endpointPolicySubjectIter.hasNext()) {
                String portComponentWsdlName = "";
                EndpointPolicySubjectType endpointPolicySubject = endpointPolicySubjectIter.next();
                // A subject without a port-component WSDL name aborts construction with
                // WsToolsException. Because the constructor throws, the caller never receives a
                // partly initialised generator.
                if (!endpointPolicySubject.isSetPortcomponentWsdlName()) {
                    throw new WsToolsException("[ERROR] You must specify 'port-component-name'.");
                } else {
                    portComponentWsdlName = endpointPolicySubject.getPortcomponentWsdlName();
                }
                // The second argument is false here and true in ServerSideGenerator, which marks
                // the subject as client-side.
                initInternal(endpointPolicySubject, false, portComponentWsdlName );
            }
        }
    }

    protected void serializeWsitFile() throws Exception {
        // The file name is fixed, and an existing wsit-client.xml in destDir is overwritten. The
        // finally block closes the stream even when serialization throws.
        FileOutputStream outputStream = new FileOutputStream(new File(destDir + File.separator + "wsit-client.xml"));
        try {
            DomProcessor.serialize(wsdlDocument, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
