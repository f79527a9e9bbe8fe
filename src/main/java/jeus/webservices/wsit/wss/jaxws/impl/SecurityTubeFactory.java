package jeus.webservices.wsit.wss.jaxws.impl;

import com.sun.xml.ws.api.model.wsdl.WSDLBoundOperation;
import com.sun.xml.ws.api.model.wsdl.WSDLPort;
import com.sun.xml.ws.api.pipe.Tube;
import com.sun.xml.ws.assembler.dev.ClientTubelineAssemblyContext;
import com.sun.xml.ws.assembler.dev.ServerTubelineAssemblyContext;
import com.sun.xml.ws.assembler.dev.TubeFactory;
import com.sun.xml.ws.assembler.dev.TubelineAssemblyContextUpdater;
import com.sun.xml.ws.assembler.metro.dev.MetroClientTubelineAssemblyContext;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyException;
import com.sun.xml.ws.policy.PolicyMap;
import com.sun.xml.ws.policy.PolicyMapKey;
import com.sun.xml.ws.security.policy.SecurityPolicyVersion;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

/**
 * Puts the module's WS-Security tubes (SecurityClientTube, SecurityServerTube) into the tubelines
 * of jeus-ws-metro.xml, in the place of WSIT's own: a port whose policies use WS-SecurityPolicy
 * gets the tube; any other port is left as it is. The codec is prepared as WSIT prepares it.
 */
public class SecurityTubeFactory implements TubeFactory, TubelineAssemblyContextUpdater {
    private static final SecurityPolicyVersion[] VERSIONS = {
        SecurityPolicyVersion.SECURITYPOLICY200507, SecurityPolicyVersion.SECURITYPOLICY12NS,
        SecurityPolicyVersion.SECURITYPOLICY200512
    };

    private final com.sun.xml.wss.provider.wsit.SecurityTubeFactory wsit = new com.sun.xml.wss.provider.wsit.SecurityTubeFactory();

    public void prepareContext(ClientTubelineAssemblyContext context) throws WebServiceException {
        wsit.prepareContext(context);
    }

    public void prepareContext(ServerTubelineAssemblyContext context) throws WebServiceException {
        wsit.prepareContext(context);
    }

    public Tube createTube(ClientTubelineAssemblyContext context) throws WebServiceException {
        if (!isSecurityEnabled(context.getPolicyMap(), context.getWsdlPort())) {
            return context.getTubelineHead();
        }
        SecurityClientTube tube = new SecurityClientTube(context, context.getTubelineHead());
        // The client tube also starts secure conversations for the tubes before it.
        if (context instanceof MetroClientTubelineAssemblyContext) {
            ((MetroClientTubelineAssemblyContext) context).setScInitiator(tube);
        }
        return tube;
    }

    public Tube createTube(ServerTubelineAssemblyContext context) throws WebServiceException {
        if (!isSecurityEnabled(context.getPolicyMap(), context.getWsdlPort())) {
            return context.getTubelineHead();
        }
        return new SecurityServerTube(context, context.getTubelineHead());
    }

    /**
     * True when the port, one of its operations or one of their messages has a policy with an
     * assertion of a WS-SecurityPolicy version.
     */
    private static boolean isSecurityEnabled(PolicyMap policyMap, WSDLPort port) {
        if (policyMap == null || port == null) {
            return false;
        }
        QName service = port.getOwner().getName();
        try {
            if (usesSecurity(policyMap.getEndpointEffectivePolicy(PolicyMap.createWsdlEndpointScopeKey(service, port.getName())))) {
                return true;
            }
            for (WSDLBoundOperation operation : port.getBinding().getBindingOperations()) {
                PolicyMapKey key = PolicyMap.createWsdlOperationScopeKey(service, port.getName(), operation.getName());
                if (usesSecurity(policyMap.getOperationEffectivePolicy(key))
                        || usesSecurity(policyMap.getInputMessageEffectivePolicy(key))
                        || usesSecurity(policyMap.getOutputMessageEffectivePolicy(key))) {
                    return true;
                }
            }
        } catch (PolicyException e) {
            throw new WebServiceException(e);
        }
        return false;
    }

    private static boolean usesSecurity(Policy policy) {
        if (policy == null) {
            return false;
        }
        for (SecurityPolicyVersion version : VERSIONS) {
            if (policy.contains(version.namespaceUri)) {
                return true;
            }
        }
        return false;
    }
}
