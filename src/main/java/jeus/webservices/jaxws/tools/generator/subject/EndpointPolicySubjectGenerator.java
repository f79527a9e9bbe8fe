/*
 * Adds policy assertions for one WSDL port to the policy element prepared for its binding, then
 * drives the per-operation generators registered for that port. Callers set any of the addressing,
 * reliable-messaging and security configuration objects and add operation generators, then call
 * generate with element maps keyed by port name or by port-and-operation name. An unset
 * configuration is skipped. For each set one, the code reads the explicit value of every setting
 * or falls back to the config type's default, and leaves element building to the assertion classes
 * in the policy packages.
 */
package jeus.webservices.jaxws.tools.generator.subject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jeus.webservices.jaxws.tools.policy.addressing.usingaddressing.UsingAddressing;
import jeus.webservices.jaxws.tools.policy.rm.rmassertion.RmAssertion;
import jeus.webservices.jaxws.tools.policy.security.DisableStreamingSecurityAssertion;
import jeus.webservices.jaxws.tools.policy.security.KeystoreAssertion;
import jeus.webservices.jaxws.tools.policy.security.STSConfiguration;
import jeus.webservices.jaxws.tools.policy.security.TrustAssertion;
import jeus.webservices.jaxws.tools.policy.security.WssAssertion;
import jeus.webservices.jaxws.tools.policy.security.assertion.binding.AsymmetricBinding;
import jeus.webservices.jaxws.tools.policy.security.assertion.binding.SymmetricBinding;
import jeus.webservices.jaxws.tools.policy.security.assertion.binding.TransportBinding;
import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.xml.binding.jeusDD.AddressingPolicyType;
import jeus.xml.binding.jeusDD.AlgorithmSuiteType;
import jeus.xml.binding.jeusDD.AsymmetricBindingType;
import jeus.xml.binding.jeusDD.EndpointSecurityPolicyType;
import jeus.xml.binding.jeusDD.KeyTruststoreType;
import jeus.xml.binding.jeusDD.LayoutType;
import jeus.xml.binding.jeusDD.ProtectionType;
import jeus.xml.binding.jeusDD.RmPolicyType;
import jeus.xml.binding.jeusDD.SecurityBindingType;
import jeus.xml.binding.jeusDD.StsConfigurationType;
import jeus.xml.binding.jeusDD.SupportingTokenType;
import jeus.xml.binding.jeusDD.SymmetricBindingType;
import jeus.xml.binding.jeusDD.TokenType;
import jeus.xml.binding.jeusDD.TransportBindingType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EndpointPolicySubjectGenerator extends SubjectGenerator {
    /**
     * Key into the binding policy map; it is also passed to every operation generator so that each
     * can build its own lookup keys.
     */
    private String portComponentWsdlName;

    /**
     * Each of these three stays null until its setter is called, and a null configuration means
     * the matching assertions are not generated.
     */
    private AddressingPolicyType addressingPolicy;
    private RmPolicyType rmPolicy;
    private EndpointSecurityPolicyType securityPolicy;

    /**
     * Run in insertion order, after the binding-level assertions have been added.
     */
    private List<OperationPolicySubjectGenerator> operationPolicySubjectGenerators = new ArrayList<OperationPolicySubjectGenerator>();


    public EndpointPolicySubjectGenerator(Document wsdlDocument, boolean isServerside, String portComponentWsdlName) {
        // wsdlDocument and isServerside are inherited fields. Every assertion class built below
        // receives the document, and most also receive the server-side flag.
        this.wsdlDocument = wsdlDocument;
        this.isServerside = isServerside;
        this.portComponentWsdlName = portComponentWsdlName;
    }

    public void setAddressingPolicy(AddressingPolicyType addressingPolicy) {
        this.addressingPolicy = addressingPolicy;
    }

    public void setRmPolicy(RmPolicyType rmPolicy) {
        this.rmPolicy = rmPolicy;
    }

    public void setSecurityPolicy(EndpointSecurityPolicyType securityPolicy) {
        this.securityPolicy = securityPolicy;
    }

    public void addOperationPolicySubjectGenerator(OperationPolicySubjectGenerator operationPolicySubjectGenerator) {
        operationPolicySubjectGenerators.add(operationPolicySubjectGenerator);
    }

    /**
     * Binding-level assertions come first, so a wrong port name fails before any operation
     * generator runs. The maps are raw types, and their values are cast to Element when looked up.
     */
    public void generate(Map bindingPolicyMap, Map operationPolicyMap, Map inputPolicyMap, Map outputPolicyMap) throws Exception {
        generateInternal(bindingPolicyMap);

        Iterator<OperationPolicySubjectGenerator> iter = operationPolicySubjectGenerators.iterator();
        while(iter.hasNext()) {
            OperationPolicySubjectGenerator operationPolicySubjectGenerator = iter.next();
            // All operation generators share the same three maps; only the port name distinguishes
            // this endpoint's entries from those of other ports.
            operationPolicySubjectGenerator.generate(portComponentWsdlName, operationPolicyMap, inputPolicyMap, outputPolicyMap);
        }
    }

    private void generateInternal(Map bindingPolicyMap) throws Exception {
        // A port name absent from the map is reported with WsToolsException rather than skipped,
        // so a misspelled port-component name stops generation.
        Element bindingPolicyElement = (Element) bindingPolicyMap.get(portComponentWsdlName);
        if (null == bindingPolicyElement) {
            throw new WsToolsException("[ERROR] wrong portComponentWsdlName, '" + portComponentWsdlName + "'.");
        }
        // Each present configuration adds its assertions to the same binding element, in the order
        // addressing, RM, security.
        if (addressingPolicy != null) {
            generateAddressingPolicy(bindingPolicyElement);
        }
        if (rmPolicy != null) {
            generateRmPolicy(bindingPolicyElement);
        }
        if (securityPolicy != null) {
            generateSecurityPolicy(bindingPolicyElement);
        }
    }

    private void generateAddressingPolicy(Element bindingPolicyElement) throws Exception {
        // The two branches differ only in the boolean passed to UsingAddressing: true when the
        // www-w3-org choice is set in the addressing config, false otherwise.
        if(addressingPolicy.isSetWwwW3Org()){
            UsingAddressing usingAddressing  =  new UsingAddressing(wsdlDocument, true);
            usingAddressing.generate(bindingPolicyElement);
        }else{
            UsingAddressing usingAddressing  =  new UsingAddressing(wsdlDocument, false);
            usingAddressing.generate(bindingPolicyElement);
        }
    }

    private void generateRmPolicy(Element bindingPolicyElement) throws Exception {
        // RM assertions are produced only on the server side. When isServerside is false, a set
        // rmPolicy adds nothing.
        if (isServerside) {
            Long inactivityTimeout = null;
            // An unset value falls back to the default defined by the config type. The same
            // isSet/getDefault pattern is used for every optional setting in this class.
            if (rmPolicy.isSetInactivityTimeout()) {
                inactivityTimeout = rmPolicy.getInactivityTimeout();
            } else {
                inactivityTimeout = rmPolicy.getDefaultInactivityTimeout();
            }
            Long acknowledgementInterval = null;
            if (rmPolicy.isSetAcknowledgementInterval()) {
                acknowledgementInterval = rmPolicy.getAcknowledgementInterval();
            } else {
                acknowledgementInterval = rmPolicy.getDefaultAcknowledgementInterval();
            }

            // Both values are boxed Longs and are handed to RmAssertion as read.
            RmAssertion rmAssertion = new RmAssertion(wsdlDocument, inactivityTimeout, acknowledgementInterval);
            rmAssertion.generate(bindingPolicyElement);
        }
    }

    /**
     * Builds the security assertions. At most one security binding is generated: when several are
     * set, transport wins over symmetric, and symmetric wins over asymmetric. The assertions after
     * the binding block are generated whether or not a binding is present.
     */
    private void generateSecurityPolicy(Element bindingPolicyElement) throws Exception {

        SecurityBindingType securityBinding = securityPolicy.getSecurityBinding();
        if (null != securityBinding) {
            if (securityBinding.isSetTransportBinding()) {
                TransportBindingType transportBinding = securityBinding.getTransportBinding();
                // The transport token is read without an isSet check and passed on as returned.
                TokenType token = transportBinding.getTransportToken();

                AlgorithmSuiteType algorithmSuite = null;
                LayoutType layout = null;
                boolean timestamp = false;

                if (transportBinding.isSetAlgorithmSuite()) {
                    algorithmSuite = transportBinding.getAlgorithmSuite();
                } else {
                    algorithmSuite = transportBinding.getDefaultAlgorithmSuite();
                }

                if (transportBinding.isSetLayout()) {
                    layout = transportBinding.getLayout();
                } else {
                    layout = transportBinding.getDefaultLayout();
                }

                if (transportBinding.isSetTimestamp()) {
                    timestamp = transportBinding.getTimestamp();
                } else {
                    timestamp = transportBinding.getDefaultTimestamp();
                }

                // Algorithm suite, layout and timestamp each come from the explicit value or the
                // config's default before being passed in.
                TransportBinding transportbinding = new TransportBinding(isServerside, wsdlDocument, token, algorithmSuite, layout, timestamp);
                transportbinding.generate(bindingPolicyElement);
            } else if (securityBinding.isSetSymmetricBinding()) {
                SymmetricBindingType symmetricBinding = securityBinding.getSymmetricBinding();
                // The symmetric binding also carries encrypt-signature and encrypt-before-signing
                // flags, and each falls back to its default in the same way.
                TokenType token = symmetricBinding.getProtectionToken();

                AlgorithmSuiteType algorithmSuite = null;
                LayoutType layout = null;
                boolean timestamp = false;
                boolean encryptSignature = false;
                boolean encryptBeforeSiging = false;

                if (symmetricBinding.isSetAlgorithmSuite()) {
                    algorithmSuite = symmetricBinding.getAlgorithmSuite();
                } else {
                    algorithmSuite = symmetricBinding.getDefaultAlgorithmSuite();
                }

                if (symmetricBinding.isSetLayout()) {
                    layout = symmetricBinding.getLayout();
                } else {
                    layout = symmetricBinding.getDefaultLayout();
                }

                if (symmetricBinding.isSetTimestamp()) {
                    timestamp = symmetricBinding.getTimestamp();
                } else {
                    timestamp = symmetricBinding.getDefaultTimestamp();
                }

                if (symmetricBinding.isSetTimestamp()) {
                    timestamp = symmetricBinding.getTimestamp();
                } else {
                    timestamp = symmetricBinding.getDefaultTimestamp();
                }

                if (symmetricBinding.isSetEncryptSignature()) {
                    encryptSignature = symmetricBinding.getEncryptSignature();
                } else {
                    encryptSignature = symmetricBinding.getDefaultEncryptSignature();
                }

                if (symmetricBinding.isSetEncryptBeforeSiging()) {
                    encryptBeforeSiging = symmetricBinding.getEncryptBeforeSiging();
                } else {
                    encryptBeforeSiging = symmetricBinding.getDefaultEncryptBeforeSiging();
                }

                SymmetricBinding symmetricbinding = new SymmetricBinding(isServerside, wsdlDocument, token, algorithmSuite, layout, timestamp, encryptSignature, encryptBeforeSiging);
                symmetricbinding.generate(bindingPolicyElement);
            } else if (securityBinding.isSetAsymmetricBinding()) {
                AsymmetricBindingType asymmetricBinding = securityBinding.getAsymmetricBinding();
                // The asymmetric binding takes separate initiator and recipient tokens and has no
                // encrypt-signature flag.
                TokenType initiatorToken = asymmetricBinding.getInitiatorToken();
                TokenType recipientToken = asymmetricBinding.getRecipientToken();

                AlgorithmSuiteType algorithmSuite = null;
                LayoutType layout = null;
                boolean timestamp = false;
                boolean encryptBeforeSiging = false;

                if (asymmetricBinding.isSetAlgorithmSuite()) {
                    algorithmSuite = asymmetricBinding.getAlgorithmSuite();
                } else {
                    algorithmSuite = asymmetricBinding.getDefaultAlgorithmSuite();
                }

                if (asymmetricBinding.isSetLayout()) {
                    layout = asymmetricBinding.getLayout();
                } else {
                    layout = asymmetricBinding.getDefaultLayout();
                }

                if (asymmetricBinding.isSetTimestamp()) {
                    timestamp = asymmetricBinding.getTimestamp();
                } else {
                    timestamp = asymmetricBinding.getDefaultTimestamp();
                }

                if (asymmetricBinding.isSetEncryptBeforeSiging()) {
                    encryptBeforeSiging = asymmetricBinding.getEncryptBeforeSiging();
                } else {
                    encryptBeforeSiging = asymmetricBinding.getDefaultEncryptBeforeSiging();
                }

                AsymmetricBinding asymmetricbinding = new AsymmetricBinding(isServerside, wsdlDocument, initiatorToken, recipientToken, algorithmSuite, layout, timestamp, encryptBeforeSiging);
                asymmetricbinding.generate(bindingPolicyElement);
            }
        }

        // supporting or signing token 
        SupportingTokenType token = securityPolicy.getToken();
        // Token and protection handling use helpers inherited from SubjectGenerator, which
        // MessagePolicySubjectGenerator also calls. Either step is skipped when its value is
        // absent.
        if (null != token) {
            generateSecurityToken(token, bindingPolicyElement);
        }
        ProtectionType  protection = securityPolicy.getProtection();
        if(null != protection){
        	generateProtectionAssertion(protection, bindingPolicyElement);
        }
        

        // The WSS, trust and streaming-security assertions are generated whenever a security
        // policy is set, using the config default when a value is unset.
        int wssVersion;
        if (securityPolicy.isSetWssVersion()) {
            wssVersion = securityPolicy.getWssVersion();
        } else {
            wssVersion = securityPolicy.getDefaultWssVersion();
        }
        WssAssertion wssAssertion = new WssAssertion(isServerside, wsdlDocument, wssVersion);
        wssAssertion.generate(bindingPolicyElement);

        boolean isTrust;
        if (securityPolicy.isSetTrust()) {
            isTrust = securityPolicy.getTrust();
        } else {
            isTrust = securityPolicy.getDefaultTrust();
        }
        TrustAssertion trustAssertion = new TrustAssertion(isServerside, wsdlDocument, isTrust);
        trustAssertion.generate(bindingPolicyElement);

        boolean isDisableStreamingSecurity;
        if (securityPolicy.isSetDisableStreamingSecurity()) {
            isDisableStreamingSecurity = securityPolicy.getDisableStreamingSecurity();
        } else {
            isDisableStreamingSecurity = securityPolicy.getDefaultDisableStreamingSecurity();
        }
        DisableStreamingSecurityAssertion disableStreamingSecurityAssertion = new DisableStreamingSecurityAssertion(isServerside, wsdlDocument, isDisableStreamingSecurity);
        disableStreamingSecurityAssertion.generate(bindingPolicyElement);

        // The STS configuration, keystore and truststore have no defaults here. When one is unset,
        // null is passed to the assertion constructor instead.
        StsConfigurationType stsConfigurationType = null;
        if (securityPolicy.isSetStsConfiguration()) {
            stsConfigurationType = securityPolicy.getStsConfiguration();
        }
        STSConfiguration stsConfiguration = new STSConfiguration(isServerside, wsdlDocument, stsConfigurationType);
        stsConfiguration.generate(bindingPolicyElement);

        KeyTruststoreType keystore = null;
        if (securityPolicy.isSetKeystore()) {
            keystore = securityPolicy.getKeystore();
        }
        KeyTruststoreType truststore = null;
        if (securityPolicy.isSetTruststore()) {
            truststore = securityPolicy.getTruststore();
        }

        // Keystore and truststore go into a single assertion, and either one may be null
        // independently of the other.
        KeystoreAssertion keystoreAssertion = new KeystoreAssertion(isServerside, wsdlDocument, keystore, truststore);
        keystoreAssertion.generate(bindingPolicyElement);

    }
}
