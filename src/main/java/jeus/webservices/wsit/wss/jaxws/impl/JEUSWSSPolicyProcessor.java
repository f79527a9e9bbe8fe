/*
 * Adds an explicit key algorithm to the X.509 key bindings of the signature policies built from a
 * WS-Security policy, taking it from a keyalgo attribute in the effective policy. The security
 * tubes construct it with a newly built SecurityPolicyHolder, the policy version, the effective
 * policy and a direction flag, then call processSignatureKeyAlgorithm once. That method finds the
 * binding assertion and continues only for an asymmetric binding. It then collects the
 * SignaturePolicy entries of the holder's message policy and writes the resolved algorithm URI
 * into each one's key binding. The direction flag decides whether the keystore or the truststore
 * assertion supplies the attribute.
 */
package jeus.webservices.wsit.wss.jaxws.impl;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.security.impl.policy.PolicyUtil;
import com.sun.xml.ws.security.impl.policyconv.SecurityPolicyHolder;
import com.sun.xml.ws.security.policy.Binding;
import com.sun.xml.ws.security.policy.SecurityPolicyVersion;
import com.sun.xml.wss.impl.PolicyTypeUtil;
import com.sun.xml.wss.impl.policy.SecurityPolicy;
import com.sun.xml.wss.impl.policy.mls.AuthenticationTokenPolicy;
import com.sun.xml.wss.impl.policy.mls.MessagePolicy;
import com.sun.xml.wss.impl.policy.mls.SignaturePolicy;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

public class JEUSWSSPolicyProcessor
{
    
    /**
     * Assertions match when their namespace starts with this URI, so a namespace with a suffix
     * after it also matches.
     */
    private static final String WSS_SUN_SCHEMA = "http://schemas.sun.com/2006/03/wss";
    
    /**
     * Namespace of the keyalgo attribute on the matched keystore or truststore assertion, which
     * differs from the namespace the element itself is matched against.
     */
    private static final String WSS_TMAX_SCHEMA = "http://www.tmaxsoft.com/xml/ns/jeus/wss";
    
    private static final String KEY_ALGO_ELEMENT = "keyalgo";
    
    private static final String KEY_STORE_ELEMENT = "keystore";
    
    private static final String TRUST_STORE_ELEMENT = "truststore";
    
    private static final String DSA_ALGO_VALUE = "dsa";
    
    private static final String RSA_ALGO_VALUE = "rsa";
    
    private static final String HMAC_ALGO_VALUE = "hmac";
    
    private SecurityPolicyHolder securityPolicyHolder;
    
    private SecurityPolicyVersion spVersion;
    
    private Policy effectivePolicy;
    
    private boolean isIncoming;

    /**
     * Only stores its inputs; no policy is read or changed until processSignatureKeyAlgorithm
     * runs.
     */
    protected JEUSWSSPolicyProcessor(SecurityPolicyHolder securityPolicyHolder, SecurityPolicyVersion spVersion, Policy effectivePolicy, boolean isIncoming)
    {
        this.securityPolicyHolder = securityPolicyHolder;
        this.spVersion = spVersion;
        this.effectivePolicy = effectivePolicy;
        this.isIncoming = isIncoming;
    }
    
    /**
     * Changes the MessagePolicy owned by the holder in place, so whoever keeps that holder sees
     * the new algorithm; if no keyalgo attribute is recognized, every key binding is left as it
     * was.
     */
    protected void processSignatureKeyAlgorithm()
    {
        PolicyAssertion binding = (PolicyAssertion)getBinding(effectivePolicy, spVersion);
        // Only asymmetric bindings are processed; for any other binding kind the signature
        // policies stay untouched.
        if (PolicyUtil.isAsymmetricBinding(binding.getName(), spVersion))
        {
            MessagePolicy messagePolicy = securityPolicyHolder.getMessagePolicy();
            ArrayList signatures = getSignaturePolicies(messagePolicy);
            Iterator signIter = signatures.iterator();
            while (signIter.hasNext())
            {
                SignaturePolicy signaturePolicy = (SignaturePolicy)signIter.next();
                // The lookup depends only on fields that do not change, so every signature in the
                // loop receives the same algorithm.
                String algorithm = getKeyAlgorithm(effectivePolicy, isIncoming);
                if(algorithm != null)
                    ((AuthenticationTokenPolicy.X509CertificateBinding)signaturePolicy.getKeyBinding()).setKeyAlgorithm(algorithm);
            }
        }
    }
    
    /**
     * Walks every alternative and every assertion in order and returns on the first keyalgo value
     * it recognizes; element names and values compare ignoring case. Example: outgoing, a keystore
     * assertion with keyalgo="RSA" yields the rsa-sha1 URI. A value such as "ec" maps to nothing,
     * so the scan goes on, and null is returned when nothing matches.
     */
    private String getKeyAlgorithm(Policy effectivePolicy, boolean isIncoming) 
    {
        for (Iterator<AssertionSet> policies = effectivePolicy.iterator(); policies.hasNext();){
            final AssertionSet assertionSet = policies.next();
            for (Iterator<PolicyAssertion> assertions = assertionSet.iterator(); assertions.hasNext();) {
                final PolicyAssertion assertion = assertions.next();
                final QName name = assertion.getName();
                final String localName = name.getLocalPart();
                final String namespace = name.getNamespaceURI();
                
                String keyalgo = null;
                // Outgoing messages are signed with our own key, hence the keystore element;
                // incoming ones are checked against the truststore element.
                if(!isIncoming)
                {
                    if (localName.equalsIgnoreCase(KEY_STORE_ELEMENT) && namespace.startsWith(WSS_SUN_SCHEMA))
                        keyalgo = assertion.getAttributeValue(new QName(WSS_TMAX_SCHEMA,KEY_ALGO_ELEMENT));
                }
                else
                {
                    if (localName.equalsIgnoreCase(TRUST_STORE_ELEMENT) && namespace.startsWith(WSS_SUN_SCHEMA))
                        keyalgo = assertion.getAttributeValue(new QName(WSS_TMAX_SCHEMA,KEY_ALGO_ELEMENT));
                }
                
                if(keyalgo != null)
                {
                    // Each short name maps to the matching XML Signature SHA-1 algorithm URI.
                    if(keyalgo.equalsIgnoreCase(DSA_ALGO_VALUE))
                        return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
                    else if(keyalgo.equalsIgnoreCase(RSA_ALGO_VALUE))
                        return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
                    else if(keyalgo.equalsIgnoreCase(HMAC_ALGO_VALUE))
                        return "http://www.w3.org/2000/09/xmldsig#hmac-sha1"; 
                }                
            }
        } 
        return null;
    }
    
    /**
     * Returns the first assertion that PolicyUtil reports as a binding for this policy version,
     * cast to Binding, or null when the policy holds none.
     */
    protected Binding getBinding(Policy effectivePolicy, SecurityPolicyVersion spVersion) 
    {
        for (AssertionSet assertionset : effectivePolicy) {
            for (PolicyAssertion primaryassertion : assertionset) {
                if (PolicyUtil.isBinding(primaryassertion, spVersion)) {
                    return (Binding) primaryassertion;
                }
            }
        }
        return null;
    }    
    
    /**
     * Keeps only the entries that PolicyTypeUtil classifies as signature policies, in their
     * original order; entries of any other type are dropped.
     */
    private ArrayList<SignaturePolicy> getSignaturePolicies(MessagePolicy msgPolicy) {

        final ArrayList<SignaturePolicy> list = new ArrayList<SignaturePolicy>();
        final Iterator<SecurityPolicy> i = msgPolicy.iterator();
        while (i.hasNext()) {
            final SecurityPolicy p = i.next();
            if (PolicyTypeUtil.signaturePolicy(p)) {
                list.add((SignaturePolicy) p);
            }
        }
        return list;
    }
}
