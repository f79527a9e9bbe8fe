/*
 * Builds the server-side policy configuration for one service endpoint interface. The constructor
 * passes the WSDL document, definition, destination directory and SEI name to AbstractGenerator.
 * It then resolves a port-component WSDL name for every endpoint policy subject of every policy
 * config and hands each subject to initInternal. serializeWsitFile writes the base class's WSDL
 * DOM to destDir under the descriptor file name the caller supplied.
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

public class ServerSideGenerator extends AbstractGenerator {
    /**
     * Output file name used by serializeWsitFile; it is set only once init has returned.
     */
    private String wsitDescFileName = null;

    public ServerSideGenerator(List<PolicyConfigType> policies, WsdlFileInfo wsdlFileInfo, String destDir, String wsitDescFileName, String seiName)
            throws Exception {
        this(policies, wsdlFileInfo.getWsdlDocument(), wsdlFileInfo.getWsdlDefinition(), destDir, wsitDescFileName, seiName);
    }

    protected ServerSideGenerator(List<PolicyConfigType> policies, Document wsdlDocument, Definition wsdlDefinition, String destDir, String wsitDescFileName, String seiName) throws Exception {
        super(wsdlDocument, wsdlDefinition, destDir, seiName);
        init(policies, seiName);
        // Assigned after init, which does not read it. If init throws, the object is never
        // returned, so this order cannot expose an unset name to callers.
        this.wsitDescFileName = wsitDescFileName;
    }

    private void init(List<PolicyConfigType> policies, String seiName) throws Exception {
        Iterator<PolicyConfigType> iter = policies.iterator();
        while(iter.hasNext()) {
            PolicyConfigType policy = iter.next();
            List<EndpointPolicySubjectType> endpointPolicySubjects = policy.getEndpointPolicySubject();
            Iterator<EndpointPolicySubjectType> endpointPolicySubjectIter = endpointPolicySubjects.iterator();
            while (endpointPolicySubjectIter.hasNext()) {
                String portComponentWsdlName = "";
                EndpointPolicySubjectType endpointPolicySubject = endpointPolicySubjectIter.next();
                // An explicit port-component name takes precedence. Otherwise the name is derived
                // from the SEI name by taking the text after the last dot and appending Port:
                // pkg.Echo gives EchoPort, and a name with no dot such as Echo also gives
                // EchoPort.
                if (endpointPolicySubject.isSetPortcomponentWsdlName()) {
                    portComponentWsdlName = endpointPolicySubject.getPortcomponentWsdlName();
                } else {
                    if (null != seiName) {
                        int lastIndexOf = seiName.lastIndexOf(".");
                        if (-1 != lastIndexOf) {
                            portComponentWsdlName = seiName.substring(lastIndexOf + 1) + "Port";
                        } else {
                            portComponentWsdlName = seiName + "Port";
                        }
                    } else {
                        // With neither an explicit name nor an SEI name there is nothing to derive
                        // a port name from, so construction fails.
                        throw new WsToolsException("[ERROR] You must specify 'port-component-name'.");
                    }
                }
                // true marks the subject as server-side, in contrast to ClientSideGenerator.
                initInternal(endpointPolicySubject, true, portComponentWsdlName);
            }
        }
    }

    protected void serializeWsitFile() throws Exception {
        // The stream is closed in the finally block whether or not serialization succeeds, and an
        // existing file of that name is overwritten.
        FileOutputStream outputStream = new FileOutputStream(new File(destDir + File.separator + wsitDescFileName));
        try {
            DomProcessor.serialize(wsdlDocument, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
