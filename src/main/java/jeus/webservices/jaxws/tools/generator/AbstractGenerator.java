/*
 * Adds WS-Policy assertions to a parsed WSDL. It first gives each port's binding, each binding
 * operation, each operation input and, where present, each operation output a policy container in
 * the DOM. It then hands those containers to endpoint generators, and finally a subclass
 * serializes the result. generate drives the sequence: makeMatchingList resolves each
 * PolicyReference in the document to the node where assertions belong. normalizePolicy walks
 * services, ports, bindings and operations through the WSDL4J Definition, and either reuses the
 * referenced container or appends a new Policy plus a PolicyReference pointing at it. The four
 * maps record the chosen nodes; the endpoint generators only run if initInternal registered them
 * before generate is called.
 */
package jeus.webservices.jaxws.tools.generator;

import com.sun.tools.ws.wsdl.document.WSDLConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.generator.subject.EndpointPolicySubjectGenerator;
import jeus.webservices.jaxws.tools.generator.subject.MessagePolicySubjectGenerator;
import jeus.webservices.jaxws.tools.generator.subject.OperationPolicySubjectGenerator;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.xml.binding.jeusDD.AddressingPolicyType;
import jeus.xml.binding.jeusDD.EndpointPolicySubjectType;
import jeus.xml.binding.jeusDD.EndpointSecurityPolicyType;
import jeus.xml.binding.jeusDD.MessagePolicySubjectType;
import jeus.xml.binding.jeusDD.MessageSecurityPolicyType;
import jeus.xml.binding.jeusDD.OperationPolicySubjectType;
import jeus.xml.binding.jeusDD.OperationSecurityPolicyType;
import jeus.xml.binding.jeusDD.RmPolicyType;
import jeus.xml.binding.jeusDD.TxPolicyType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses must implement serializeWsitFile, may override deleteGeneratedWsdlFile, and register
 * endpoint configuration through initInternal before calling generate.
 */
public abstract class AbstractGenerator
{
    /**
     * One entry per call to initInternal; each entry later receives all four policy maps and
     * writes its assertions into the nodes they hold.
     */
    protected List<EndpointPolicySubjectGenerator> endpointPolicySubjectGenerators = new ArrayList<EndpointPolicySubjectGenerator>();
    
    /**
     * DOM of the WSDL; searched by element name and edited in place whenever a missing policy
     * container has to be created.
     */
    protected Document wsdlDocument;
    
    /**
     * Object model of the same WSDL, used to walk services, ports, bindings and operations and to
     * read their existing PolicyReference extensions; only read, never changed, by this class.
     */
    protected Definition wsdlDefinition;
        
    /**
     * Kept for subclasses; not read anywhere in this class.
     */
    protected String destDir;
    
    /**
     * Port name to the node that receives binding-level assertions: either the node
     * makeMatchingList chose for the binding's referenced policy, or a newly created wsp:All.
     */
    protected Map bindingPolicyMap = new HashMap();
    
    /**
     * Key is the port name, a dot and the binding operation name, e.g. "MyPort.echo"; the value is
     * the node for that operation's assertions.
     */
    protected Map operationPolicyMap = new HashMap();
    
    /**
     * Same "port.operation" keys as operationPolicyMap, holding the node for the operation input's
     * assertions.
     */
    protected Map inputPolicyMap = new HashMap();
    
    /**
     * Same "port.operation" keys; operations without an output get no entry here.
     */
    protected Map outputPolicyMap = new HashMap();
    
    /**
     * Local name of the binding whose operations are being normalized.
     */
    private String currentBindingName;
        
    /**
     * Only stores references; nothing is parsed or checked. The document and the definition must
     * describe the same WSDL, because later steps match Definition names against DOM name
     * attributes.
     */
    public AbstractGenerator(Document wsdlDocument,  Definition wsdlDefinition, String destDir, String seiName) throws Exception
    {
        this.wsdlDocument = wsdlDocument;
        this.wsdlDefinition = wsdlDefinition;
        this.destDir = destDir;
        
    }
    
    /**
     * Order matters: policies are placed into the DOM first, then the subclass writes it out, and
     * only afterwards is the generated WSDL file removed, if requested.
     */
    public void generate(boolean mustDeleteWsdlFile) throws Exception
    {
        // Fills the DOM with policy containers and assertions; serializing before this would write
        // the WSDL without them.
        generateRequiredPoliciesInWsit();   
        
        serializeWsitFile();
        
        if(mustDeleteWsdlFile)
            deleteGeneratedWsdlFile();
    }
    
    /**
     * Builds the reference-to-container table, normalizes every binding, operation, input and
     * output so each has a container, then lets each registered endpoint generator write into
     * those containers.
     */
    private void generateRequiredPoliciesInWsit() throws Exception
    {
        Map matchingList = makeMatchingList();
        
        // Needs the table from makeMatchingList so that existing references reuse their policies
        // instead of getting new ones.
        normalizePolicy(matchingList);
        
        Iterator<EndpointPolicySubjectGenerator> iter = endpointPolicySubjectGenerators.iterator();
        while(iter.hasNext())
        {
            EndpointPolicySubjectGenerator endpointPolicySubjectGenerator = iter.next();
            
            // Every generator gets the same four maps; each is expected to pick out the entries
            // for its own port and operations.
            endpointPolicySubjectGenerator.generate(bindingPolicyMap, operationPolicyMap, inputPolicyMap, outputPolicyMap);
        }
    }
    
    /**
     * Maps each referenced policy Id (without '#') to the node where assertions should be added.
     * For each PolicyReference it scans every Policy for a matching Id and throws WsToolsException
     * if none matches, so every reference in the document is guaranteed an entry. A Policy with no
     * children is given a new wsp:ExactlyOne/wsp:All pair. If two references point at the same
     * empty policy, the first one adds the pair and the second then finds that All, so both map to
     * the same node.
     */
    private Map makeMatchingList() throws Exception
    {
        Map matchingList = new HashMap();
        
        // Collected once for the whole document, so references on bindings, operations, inputs and
        // outputs alike end up in one table.
        NodeList policyReferences = wsdlDocument.getElementsByTagNameNS(WsToolsConstant.policyReference.getNamespaceURI(), WsToolsConstant.policyReference.getLocalPart());

        NodeList policies = wsdlDocument.getElementsByTagNameNS(WsToolsConstant.policy.getNamespaceURI(), WsToolsConstant.policy.getLocalPart());
                
        for(int i=0; i<policyReferences.getLength(); i++)
        {
            Node policyReferenceNode = policyReferences.item(i);
            NamedNodeMap policyRefAttrs = policyReferenceNode.getAttributes();
            // The URI attribute is read without a null check, so each PolicyReference element is
            // expected to carry one.
            Node policyID = policyRefAttrs.getNamedItem("URI");
            String policyIDStr = policyID.getNodeValue();
            // References are local fragments such as "#P1"; dropping the '#' gives "P1", which is
            // compared with the bare Id value on the Policy.
            if(policyIDStr.startsWith("#"))
            {
                policyIDStr = policyIDStr.substring(1);
            }
            
            boolean isMatching = false;
            
            // Every policy is checked, not just the first match; if two policies share an Id, the
            // later one's node overwrites the earlier entry.
            for(int j=0; j<policies.getLength(); j++)
            {
                Node policyNode = policies.item(j);
                NamedNodeMap policyAttrs = policyNode.getAttributes();
                Node policyRefID = policyAttrs.getNamedItemNS(WsToolsConstant.policyID.getNamespaceURI(), WsToolsConstant.policyID.getLocalPart());
                
                // Policies without an Id attribute in the expected namespace cannot be referenced
                // and are skipped.
                if(policyRefID!=null)
                {
                    String policyRefIDStr = policyRefID.getNodeValue();            
                    
                    if(policyIDStr.equals(policyRefIDStr))
                    {
                        Node targetNode = null;
                        
                        isMatching = true;
                        
                        // Any child counts here, including whitespace text, so a Policy that only
                        // contains whitespace takes this branch and falls back to the Policy node
                        // itself.
                        if(policyNode.hasChildNodes())
                        {
                            NodeList childNodes = policyNode.getChildNodes();
                            
                            for(int k=0; k<childNodes.getLength(); k++)
                            {
                                Node childNode = childNodes.item(k);
                                // Prefers the first wsp:All inside a wsp:ExactlyOne. The break
                                // below only leaves the inner loop, so scanning of the Policy's
                                // children continues: a later ExactlyOne with an All replaces the
                                // choice, and a later direct All child replaces it and ends the
                                // scan.
                                if(childNode.getLocalName()!=null && childNode.getLocalName().equals("ExactlyOne"))
                                {
                                    if(childNode.hasChildNodes())
                                    {
                                        NodeList childchildNodes = childNode.getChildNodes();
                                        for(int l=0; l<childchildNodes.getLength(); l++)
                                        {
                                            Node childchildNode = childchildNodes.item(l);     
                                            if(childchildNode.getLocalName()!=null && childchildNode.getLocalName().equals("All"))
                                            {
                                                targetNode = childchildNode;
                                                break;
                                            }
                                        }
                                    }
                                }
                                else if(childNode.getLocalName()!=null && childNode.getLocalName().equals("All"))
                                {
                                    targetNode = childNode;
                                    break;
                                }
                            }
                            
                            // With neither form present, assertions are added directly under the
                            // Policy element.
                            if(targetNode==null)
                            {
                                targetNode = policyNode;
                            }
                        }
                        else
                        {
                            // An empty Policy gets the normal-form wrapper so that assertions have
                            // an All to go into; the new elements use the 2004/09 policy namespace
                            // with the wsp prefix.
                            Element policyExactlyOneElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:ExactlyOne");
                            
                            policyNode.appendChild(policyExactlyOneElement);
                            
                            Element policyAllElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:All");
                            
                            policyExactlyOneElement.appendChild(policyAllElement);
                            
                            targetNode = policyAllElement;
                        }        
                        // Keyed by the Id without '#', which is the same form the normalize
                        // methods use for lookups.
                        matchingList.put(policyIDStr, targetNode);
                    }
                }
            }
            // Reached when no Policy carries the referenced Id; the whole generation stops here.
            if(!isMatching)
            {
                throw new WsToolsException("[ERROR] Original WSDL contains invalid Policy assertions. Policy references '" + policyIDStr + "' do not matching with any Policy.");
            }
        }
        
        return matchingList;
    }
    
    /**
     * Walks every service and port; for each port's binding it records a container in
     * bindingPolicyMap under the port name, then normalizes that binding's operations. The DOM
     * index of a binding that needed a new policy is passed on so operation Ids can include it.
     */
    private void normalizePolicy(Map matchingList)
    {
        Iterator services = wsdlDefinition.getServices().values().iterator();
        
        while(services.hasNext())
        {
            Service service = (Service)services.next();
            
            Iterator ports = service.getPorts().values().iterator();
            
            while(ports.hasNext())
            {
                Port port = (Port)ports.next();
                
                Binding binding = port.getBinding();
                
                // Only unknown extensibility elements are checked, because WSDL4J has no typed
                // model for WS-Policy elements; if several PolicyReference elements are present,
                // the last one wins.
                Iterator extensibilityElements = binding.getExtensibilityElements().iterator();
                
                String policyReferenceURI = null;
                while(extensibilityElements.hasNext())
                {
                    Object obj = extensibilityElements.next();
                    
                    if(obj instanceof UnknownExtensibilityElement)
                    {
                        UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;

                        QName elementType = unknownExtensibilityElement.getElementType();
                        
                        if(elementType.getLocalPart().equals(WsToolsConstant.policyReference.getLocalPart())
                                && elementType.getNamespaceURI().equals(WsToolsConstant.policyReference.getNamespaceURI()))
                        {
                            policyReferenceURI = unknownExtensibilityElement.getElement().getAttribute("URI");
                            // Same '#' stripping as in makeMatchingList, so the value matches its
                            // keys.
                            if(policyReferenceURI.startsWith("#"))
                            {
                                policyReferenceURI = policyReferenceURI.substring(1);
                            }
                        }
                    }
                }
                
                // Stays -1 when the binding already had a reference; otherwise it becomes the
                // binding's position among all wsdl:binding elements and is used in the operation
                // Ids.
                int index = -1;
                if(policyReferenceURI==null)
                {
                    // The Definition cannot be edited as DOM, so the binding element is found in
                    // the DOM by comparing its name attribute with the binding's local name.
                    NodeList bindingNodes = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_BINDING.getNamespaceURI(), WSDLConstants.QNAME_BINDING.getLocalPart());
                    
                    for(int i=0; i<bindingNodes.getLength(); i++)
                    {
                        Node bindingNode = bindingNodes.item(i);
                        NamedNodeMap bindingNodeAttrs = bindingNode.getAttributes();
                        String bindingNodeNameAttr = bindingNodeAttrs.getNamedItem("name").getNodeValue();
                        
                        if(binding.getQName().getLocalPart().equals(bindingNodeNameAttr))
                        {
                            Element policyReferenceElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:PolicyReference");
                            // The Id comes from the document position: the third wsdl:binding (i =
                            // 2) gets "TmaxBP2", so the binding receives a PolicyReference with
                            // URI "#TmaxBP2". Different positions keep generated Ids distinct.
                            policyReferenceURI = "TmaxBP" + i;
                            policyReferenceElement.setAttribute("URI", "#" + policyReferenceURI);
                            bindingNode.appendChild(policyReferenceElement);
                            index = i;
                        }
                    }
                    // The new Policy is appended to the first wsdl:definitions element, which is
                    // the document root of a single WSDL.
                    NodeList nodeList = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_DEFINITIONS.getNamespaceURI(), WSDLConstants.QNAME_DEFINITIONS.getLocalPart());
                    Node definitionNode = nodeList.item(0);
                    
                    Element policyElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:Policy");
                    // The Id equals the reference URI without its '#', so the PolicyReference just
                    // added resolves to this Policy.
                    policyElement.setAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", policyReferenceURI);
                    definitionNode.appendChild(policyElement);
                    
                    // The new Policy is built in normal form, Policy/ExactlyOne/All, and the All
                    // is what the endpoint generators fill.
                    Element policyExactlyOneElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:ExactlyOne");
                    policyElement.appendChild(policyExactlyOneElement);
                    
                    Element policyAllElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:All");
                    policyExactlyOneElement.appendChild(policyAllElement);
                    
                    bindingPolicyMap.put(port.getName(), policyAllElement);                    
                }
                else
                {
                    // makeMatchingList has already thrown for any reference in the document
                    // without a Policy, so this lookup is expected to find the node.
                    Node matchingPolicyNode = (Node)matchingList.get(policyReferenceURI);
                    
                    bindingPolicyMap.put(port.getName(), matchingPolicyNode);                    
                }
                // Runs for every port, whether or not a policy had to be created; index is -1 when
                // the binding already carried a reference.
                normalizeBindingOperationPolicy(port.getName(), binding, matchingList, index);
            }
        }
    }
    
    /**
     * For each operation of the binding, finds or creates its policy container, stores it in
     * operationPolicyMap under "port.operation", then handles the operation's input and output.
     * oIndex is the binding's DOM index, or -1 if the binding kept its own reference.
     */
    private void normalizeBindingOperationPolicy(String portComponentName, Binding binding, Map matchingList, int oIndex)
    {
        // Set before the input and output methods run, since they read this field to restrict
        // their DOM search to this binding.
        currentBindingName = binding.getQName().getLocalPart();
        Iterator bindingOperations = binding.getBindingOperations().iterator();
        
        while(bindingOperations.hasNext())
        {
            BindingOperation bindingOperation = (BindingOperation)bindingOperations.next();
            
            // Same PolicyReference detection as for the binding, applied to the operation's own
            // extensions; the last reference found wins.
            Iterator extensibilityElements = bindingOperation.getExtensibilityElements().iterator();
            
            String policyReferenceURI = null;
            while(extensibilityElements.hasNext())
            {
                Object obj = extensibilityElements.next();
                
                if(obj instanceof UnknownExtensibilityElement)
                {
                    UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;

                    QName elementType = unknownExtensibilityElement.getElementType();
                    
                    if(elementType.getLocalPart().equals(WsToolsConstant.policyReference.getLocalPart())
                            && elementType.getNamespaceURI().equals(WsToolsConstant.policyReference.getNamespaceURI()))
                    {
                        policyReferenceURI = unknownExtensibilityElement.getElement().getAttribute("URI");
                        if(policyReferenceURI.startsWith("#"))
                        {
                            policyReferenceURI = policyReferenceURI.substring(1);
                        }
                    }
                }
            }
            // Becomes the operation's position among all wsdl:operation elements when a policy is
            // created, and is passed on to build the input and output Ids; it stays -1 otherwise.
            int index = -1;
            if(policyReferenceURI==null)
            {
                // The index i runs over every wsdl:operation in the document, portType ones
                // included, so it is unique per element even though only binding operations match.
                NodeList operationNodes = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_OPERATION.getNamespaceURI(), WSDLConstants.QNAME_OPERATION.getLocalPart());
            
                for(int i=0; i<operationNodes.getLength(); i++)
                {
                    Node operationNode = operationNodes.item(i);
                    // Only operations whose parent is a binding are considered; portType
                    // operations are skipped. Matching is by operation name within this binding,
                    // so an operation of the same name in another binding is left alone.
                    if(operationNode.getParentNode().getLocalName().equals(WSDLConstants.QNAME_BINDING.getLocalPart())
                            && currentBindingName.equals(((Element)operationNode.getParentNode()).getAttribute("name")))
                    {
                        NamedNodeMap operationNodeAttrs = operationNode.getAttributes();
                        String operationNodeNameAttr = operationNodeAttrs.getNamedItem("name").getNodeValue();
                        if(bindingOperation.getName().equals(operationNodeNameAttr))
                        {
                            Element policyReferenceElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:PolicyReference");
                            // For example, binding index 2 and operation element index 5 give
                            // "TmaxBP2TmaxBO5"; if the binding had its own reference, the same
                            // operation gives "TmaxBP-1TmaxBO5".
                            policyReferenceURI = "TmaxBP" + oIndex + "TmaxBO" + i;
                            policyReferenceElement.setAttribute("URI", "#" + policyReferenceURI);
                            operationNode.appendChild(policyReferenceElement);
                            index = i;
                        }            
                    }
                }
                
                // As for bindings, the new Policy goes under the first definitions element, and
                // its Id matches the reference just appended to the operation.
                NodeList nodeList = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_DEFINITIONS.getNamespaceURI(), WSDLConstants.QNAME_DEFINITIONS.getLocalPart());
                Node definitionNode = nodeList.item(0);
                
                Element policyElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:Policy");
                policyElement.setAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", policyReferenceURI);
                definitionNode.appendChild(policyElement);
                
                Element policyExactlyOneElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:ExactlyOne");
                policyElement.appendChild(policyExactlyOneElement);
                
                Element policyAllElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:All");
                policyExactlyOneElement.appendChild(policyAllElement);
                
                // Key combines the port name and operation name, so the same operation name in
                // different ports gets separate entries.
                operationPolicyMap.put(portComponentName + "." + bindingOperation.getName(), policyAllElement);
                
            }
            else
            {
                // Existing references reuse the container that makeMatchingList chose, which may
                // be shared with other subjects that reference the same policy.
                Node matchingPolicyNode = (Node)matchingList.get(policyReferenceURI);
                
                operationPolicyMap.put(portComponentName + "." + bindingOperation.getName(), matchingPolicyNode);
            }
            
            // index is this operation's DOM position, or -1 if it had its own reference; the input
            // and output Ids are built from it.
            normalizeInPutPolicy(portComponentName, bindingOperation, matchingList, index);
            normalizeOutPutPolicy(portComponentName, bindingOperation, matchingList, index);
        }
    }
    
    /**
     * Finds or creates the policy container for the operation's input and stores it in
     * inputPolicyMap under "port.operation". The input is read without a null check, so each
     * binding operation handled here is expected to have one.
     */
    private void normalizeInPutPolicy(String portComponentName, BindingOperation bindingOperation, Map matchingList, int oIndex)
    {
        BindingInput input = bindingOperation.getBindingInput();
        
        Iterator extensibilityElements = input.getExtensibilityElements().iterator();
        
        String policyReferenceURI = null;
        while(extensibilityElements.hasNext())
        {
            Object obj = extensibilityElements.next();
            
            if(obj instanceof UnknownExtensibilityElement)
            {
                UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;

                QName elementType = unknownExtensibilityElement.getElementType();
                
                if(elementType.getLocalPart().equals(WsToolsConstant.policyReference.getLocalPart())
                        && elementType.getNamespaceURI().equals(WsToolsConstant.policyReference.getNamespaceURI()))
                {
                    policyReferenceURI = unknownExtensibilityElement.getElement().getAttribute("URI");
                    if(policyReferenceURI.startsWith("#"))
                    {
                        policyReferenceURI = policyReferenceURI.substring(1);
                    }
                }
            }
        }
        
        if(policyReferenceURI==null)
        {
            // The DOM search covers every wsdl:input element, so i is the input's position in the
            // whole document, which keeps the generated Id unique.
            NodeList inputNodes = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_INPUT.getNamespaceURI(), WSDLConstants.QNAME_INPUT.getLocalPart());
            
            for(int i=0; i<inputNodes.getLength(); i++)
            {
                Node inputNode = inputNodes.item(i);
                
                Node parentNode = inputNode.getParentNode();
                
                // The parent's name attribute is read before the checks below, so every wsdl:input
                // parent is expected to carry a name attribute.
                String operationNodeNameAttr = parentNode.getAttributes().getNamedItem("name").getNodeValue();
                
                // Accepts only an input whose parent is an operation with this name and whose
                // grandparent is the binding currently being processed; portType inputs and
                // same-named operations in other bindings are skipped.
                if(inputNode.getParentNode().getLocalName().equals(WSDLConstants.QNAME_OPERATION.getLocalPart())
                        && operationNodeNameAttr.equals(bindingOperation.getName())
                        && parentNode.getParentNode().getLocalName().equals(WSDLConstants.QNAME_BINDING.getLocalPart())
                        && currentBindingName.equals(((Element)parentNode.getParentNode()).getAttribute("name")))
                {
                    Element policyReferenceElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:PolicyReference");
                    // For example, operation index 5 and input element index 9 give
                    // "TmaxBO5TmaxIn9"; with oIndex -1 the result is "TmaxBO-1TmaxIn9".
                    policyReferenceURI = "TmaxBO" + oIndex + "TmaxIn" + i;
                    policyReferenceElement.setAttribute("URI", "#" + policyReferenceURI);
                    inputNode.appendChild(policyReferenceElement);
                }  
            }
            // The new Policy is added under the first definitions element in the same
            // Policy/ExactlyOne/All form, with an Id equal to the reference URI without '#'.
            NodeList nodeList = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_DEFINITIONS.getNamespaceURI(), WSDLConstants.QNAME_DEFINITIONS.getLocalPart());
            Node definitionNode = nodeList.item(0);
            
            Element policyElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:Policy");
            policyElement.setAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", policyReferenceURI);
            definitionNode.appendChild(policyElement);
            
            Element policyExactlyOneElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:ExactlyOne");
            policyElement.appendChild(policyExactlyOneElement);
            
            Element policyAllElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:All");
            policyExactlyOneElement.appendChild(policyAllElement);
            
            inputPolicyMap.put(portComponentName + "." + bindingOperation.getName(), policyAllElement);
        }
        else
        {
            // Reuses the container resolved by makeMatchingList for the input's existing
            // reference.
            Node matchingPolicyNode = (Node)matchingList.get(policyReferenceURI);
            
            inputPolicyMap.put(portComponentName + "." + bindingOperation.getName(), matchingPolicyNode);
        }
    }

    /**
     * Same steps as normalizeInPutPolicy for the operation's output, except that operations
     * without an output, such as one-way operations, are skipped and get no outputPolicyMap entry.
     */
    private void normalizeOutPutPolicy(String portComponentName, BindingOperation bindingOperation, Map matchingList, int oIndex)
    {
        BindingOutput output = bindingOperation.getBindingOutput();
        
        if(output!=null)
        {
            Iterator extensibilityElements = output.getExtensibilityElements().iterator();
            
            String policyReferenceURI = null;
            
            while(extensibilityElements.hasNext())
            {
                Object obj = extensibilityElements.next();
            
                if(obj instanceof UnknownExtensibilityElement)
                {
                    UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;

                    QName elementType = unknownExtensibilityElement.getElementType();
                
                    if(elementType.getLocalPart().equals(WsToolsConstant.policyReference.getLocalPart())
                            && elementType.getNamespaceURI().equals(WsToolsConstant.policyReference.getNamespaceURI()))
                    {
                        policyReferenceURI = unknownExtensibilityElement.getElement().getAttribute("URI");
                        if(policyReferenceURI.startsWith("#"))
                        {
                            policyReferenceURI = policyReferenceURI.substring(1);
                        }
                    }
                }
            }
        
            if(policyReferenceURI==null)
            {
                // As with inputs, i counts every wsdl:output in the document, and the parent and
                // grandparent checks below keep only this binding's operation.
                NodeList outputNodes = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_OUTPUT.getNamespaceURI(), WSDLConstants.QNAME_OUTPUT.getLocalPart());
                
                for(int i=0; i<outputNodes.getLength(); i++)
                {
                    Node outputNode = outputNodes.item(i);

                    Node parentNode = outputNode.getParentNode();
                    
                    String operationNodeNameAttr = parentNode.getAttributes().getNamedItem("name").getNodeValue();
                    
                    if(outputNode.getParentNode().getLocalName().equals(WSDLConstants.QNAME_OPERATION.getLocalPart())
                            && operationNodeNameAttr.equals(bindingOperation.getName())
                            && parentNode.getParentNode().getLocalName().equals(WSDLConstants.QNAME_BINDING.getLocalPart())
                            && currentBindingName.equals(((Element)parentNode.getParentNode()).getAttribute("name")))
                    {
                        Element policyReferenceElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:PolicyReference");
                        // For example, operation index 5 and output element index 10 give
                        // "TmaxBO5TmaxOut10".
                        policyReferenceURI = "TmaxBO" + oIndex + "TmaxOut" + i;
                        policyReferenceElement.setAttribute("URI", "#" + policyReferenceURI);
                        outputNode.appendChild(policyReferenceElement);
                    }
    
                }
                
                // Appended under the first definitions element in the same normal form, with its
                // Id matching the reference just placed on the output.
                NodeList nodeList = wsdlDocument.getElementsByTagNameNS(WSDLConstants.QNAME_DEFINITIONS.getNamespaceURI(), WSDLConstants.QNAME_DEFINITIONS.getLocalPart());
                Node definitionNode = nodeList.item(0);
                
                Element policyElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:Policy");
                policyElement.setAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", policyReferenceURI);
                definitionNode.appendChild(policyElement);
                
                Element policyExactlyOneElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:ExactlyOne");
                policyElement.appendChild(policyExactlyOneElement);
                
                Element policyAllElement = wsdlDocument.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:All");
                policyExactlyOneElement.appendChild(policyAllElement);
                
                outputPolicyMap.put(portComponentName + "." + bindingOperation.getName(), policyAllElement);
            }
            else
            {
                // Reuses the container that makeMatchingList resolved for the output's existing
                // reference.
                Node matchingPolicyNode = (Node)matchingList.get(policyReferenceURI);
                
                outputPolicyMap.put(portComponentName + "." + bindingOperation.getName(), matchingPolicyNode);   
            }
        }
    }
    
    /**
     * Does nothing by default; generate calls it last, and only when asked to, so subclasses can
     * remove a temporary WSDL file after serialization.
     */
    protected void deleteGeneratedWsdlFile() {}
    
    /**
     * Called by generate after all policies are in the DOM; subclasses write out the result here,
     * using destDir if needed.
     */
    protected abstract void serializeWsitFile() throws Exception;
    
    /**
     * Turns one endpoint policy subject from the deployment descriptor into an
     * EndpointPolicySubjectGenerator and adds it to the list that generate runs. The tree mirrors
     * the descriptor: an endpoint holds addressing, reliable messaging and security settings, and
     * each operation holds security and transaction settings plus optional input and output
     * message security. Only parts marked as set are copied, and it must be called before generate
     * to have any effect.
     */
    protected void initInternal(EndpointPolicySubjectType endpointPolicySubject, boolean isServerside, String portComponentWsdlName)
    {
        // The port component WSDL name is what ties this generator to a port, and so to the
        // bindingPolicyMap entry keyed by port name.
        EndpointPolicySubjectGenerator endpointPolicySubjectGenerator = new EndpointPolicySubjectGenerator(wsdlDocument, isServerside, portComponentWsdlName);
        
        if(endpointPolicySubject.isSetAddressingPolicy())
        {
            AddressingPolicyType addressingPolicy = endpointPolicySubject.getAddressingPolicy();
            endpointPolicySubjectGenerator.setAddressingPolicy(addressingPolicy);
        }
        
        if(endpointPolicySubject.isSetRmPolicy())
        {
            RmPolicyType rmPolicy = endpointPolicySubject.getRmPolicy();
            endpointPolicySubjectGenerator.setRmPolicy(rmPolicy);
        }
        
        if(endpointPolicySubject.isSetSecurityPolicy())
        {
            EndpointSecurityPolicyType securityPolicy = endpointPolicySubject.getSecurityPolicy();
            endpointPolicySubjectGenerator.setSecurityPolicy(securityPolicy);
        }
        
        // Added before its operation generators are attached; every registered generator is run in
        // generate.
        endpointPolicySubjectGenerators.add(endpointPolicySubjectGenerator);

        if(endpointPolicySubject.isSetOperationPolicySubject())
        {
            List<OperationPolicySubjectType> operationPolicySubjects = endpointPolicySubject.getOperationPolicySubject();

            Iterator<OperationPolicySubjectType> operationPolicySubjectIter = operationPolicySubjects.iterator();

            while (operationPolicySubjectIter.hasNext())
            {
                OperationPolicySubjectType operationPolicySubject = operationPolicySubjectIter.next();
                // Uses the WSDL operation name when given, otherwise falls back to the Java method
                // name.
                String operationWsdlName = "";
                if (operationPolicySubject.isSetOperationWsdlName())
                {
                    operationWsdlName = operationPolicySubject.getOperationWsdlName();
                }
                else {
                    operationWsdlName = operationPolicySubject.getOperationJavaName();
                }

                // The chosen name must equal the binding operation name for this generator to
                // match its "port.operation" entry in the maps.
                OperationPolicySubjectGenerator operationPolicySubjectGenerator = new OperationPolicySubjectGenerator(wsdlDocument, isServerside, operationWsdlName/*port component WSDL operation name*/);
                if (operationPolicySubject.isSetSecurityPolicy())
                {
                    OperationSecurityPolicyType securityPolicy = operationPolicySubject.getSecurityPolicy();
                    operationPolicySubjectGenerator.setSecurityPolicy(securityPolicy);
                }

                if (operationPolicySubject.isSetTxPolicy())
                {
                    TxPolicyType txPolicy = operationPolicySubject.getTxPolicy();
                    operationPolicySubjectGenerator.setTxPolicy(txPolicy);
                }

                endpointPolicySubjectGenerator.addOperationPolicySubjectGenerator(operationPolicySubjectGenerator);

                // The input and output message generators are optional; if an input or output
                // subject is absent, no message generator is attached for it.
                if (operationPolicySubject.isSetInputMessagePolicySubject())
                {
                    MessagePolicySubjectType messagePolicySubject = operationPolicySubject.getInputMessagePolicySubject();
                    MessagePolicySubjectGenerator messagePolicySubjectGenerator = new MessagePolicySubjectGenerator(wsdlDocument, isServerside);
                    if (messagePolicySubject.isSetSecurityPolicy())
                    {
                        MessageSecurityPolicyType securityPolicy = messagePolicySubject.getSecurityPolicy();
                        messagePolicySubjectGenerator.setSecurityPolicy(securityPolicy);
                    }
                    operationPolicySubjectGenerator.setInputMessagePolicySubjectGenerator(messagePolicySubjectGenerator);
                }

                // Built the same way as the input message generator, holding only the output
                // message's security policy when one is set.
                if (operationPolicySubject.isSetOutputMessagePolicySubject())
                {
                    MessagePolicySubjectType messagePolicySubject = operationPolicySubject.getOutputMessagePolicySubject();
                    MessagePolicySubjectGenerator messagePolicySubjectGenerator = new MessagePolicySubjectGenerator(wsdlDocument, isServerside);
                    if (messagePolicySubject.isSetSecurityPolicy())
                    {
                        MessageSecurityPolicyType securityPolicy = messagePolicySubject.getSecurityPolicy();
                        messagePolicySubjectGenerator.setSecurityPolicy(securityPolicy);
                    }
                    operationPolicySubjectGenerator.setOutputMessagePolicySubjectGenerator(messagePolicySubjectGenerator);
                }
            }
        }
    }
}
