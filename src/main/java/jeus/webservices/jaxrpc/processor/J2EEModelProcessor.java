/*
 * Extends the JAX-RPC processor so that a parsed jaxrpc-mapping document, if present in the
 * options under the javaWsdlMapping class name, adjusts modeling on both sides of the normal
 * modeler run. Before modeling, prebuildModel may switch the noDataBinding option to "true" when
 * every mapped method uses only SOAPElement for its single parameter and its result. After
 * modeling, postbuildModel walks service, port, method and part mappings against the built model
 * and retypes parameters and return values that the model left as the schema ur-type. The SOAP
 * version of the first port reached is kept and later used to build, once, a table of SOAP simple
 * types keyed by Java class name.
 */
package jeus.webservices.jaxrpc.processor;

import com.sun.xml.rpc.processor.Processor;
import com.sun.xml.rpc.processor.config.Configuration;
import com.sun.xml.rpc.processor.config.J2EEModelInfo;
import com.sun.xml.rpc.processor.model.AbstractType;
import com.sun.xml.rpc.processor.model.Block;
import com.sun.xml.rpc.processor.model.Message;
import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.model.Operation;
import com.sun.xml.rpc.processor.model.Parameter;
import com.sun.xml.rpc.processor.model.Port;
import com.sun.xml.rpc.processor.model.Service;
import com.sun.xml.rpc.processor.model.java.JavaParameter;
import com.sun.xml.rpc.processor.model.java.JavaStructureMember;
import com.sun.xml.rpc.processor.model.literal.LiteralElementMember;
import com.sun.xml.rpc.processor.model.literal.LiteralStructuredType;
import com.sun.xml.rpc.processor.model.soap.SOAPSimpleType;
import com.sun.xml.rpc.processor.model.soap.SOAPStructureMember;
import com.sun.xml.rpc.processor.model.soap.SOAPStructureType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.javaWsdlMapping;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.methodParamPartsMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.portMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.serviceEndpointInterfaceMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.serviceEndpointMethodMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.serviceInterfaceMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.wsdlReturnValueMappingType;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.xsdQNameType;
import com.sun.xml.rpc.processor.modeler.rmi.SOAPSimpleTypeCreatorBase;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;
import com.sun.xml.rpc.soap.SOAPVersion;
import com.sun.xml.rpc.util.JAXRPCClassFactory;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;
import com.sun.xml.rpc.wsdl.document.soap.SOAPStyle;
import com.sun.xml.rpc.wsdl.document.soap.SOAPUse;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.SOAPElement;

import jeus.util.ErrorMsgManager;
import jeus.webservices.util.message.JeusMessage_Webservices1;

/**
 * This class allows processing of external jaxrpc metadata file to customize
 * the jaxrpc model.
 */
public class J2EEModelProcessor extends Processor {
    /**
     * Gives the environment in the constructor and, when a mapped service is missing, the
     * J2EEModelInfo whose WSDL location goes into the error message.
     */
    private Configuration _configuration;

    /**
     * Options shared with the base processor; they carry the parsed mapping under the
     * javaWsdlMapping class name and the noDataBinding flag that prebuildModel may overwrite.
     */
    private Properties _options;

    private ProcessorEnvironment _env;

    /**
     * Assigned at the start of postbuildModel from the processor's built model; it is null before
     * that.
     */
    private Model _model;

    /**
     * Taken from the first port postbuildModel reaches and never replaced, so it is set before the
     * first getSOAPSimpleType call, which passes it to the type creator.
     */
    private SOAPVersion _soapVersion;

    /**
     * Created together with the map on the first lookup; a null creator is the sign that the map
     * has not been filled yet.
     */
    private SOAPSimpleTypeCreatorBase _soapSimpleTypeCreator;

    /**
     * Java class name to SOAP simple type, filled by the creator's initializeTypeMap.
     */
    private Map<String, SOAPSimpleType> _soapSimpleTypeMap;

    public J2EEModelProcessor(Configuration configuration, Properties options) {
        super(configuration, options);
        _configuration = configuration;
        _options = options;
        // The cast requires the configuration's environment to be a ProcessorEnvironment;
        // getParameter uses it to turn part names into Java member names.
        _env = (ProcessorEnvironment) _configuration.getEnvironment();
    }

    @Override
    public void runModeler() {
        // Uses the same class-name key under which J2EEModelInfoProcessor.process stores the
        // parsed mapping.
        javaWsdlMapping _javaWsdlMapping = (javaWsdlMapping) _options.get(javaWsdlMapping.class.getName());
        if (_javaWsdlMapping == null) {
            // Without a mapping document only plain modeling runs, and neither prebuildModel nor
            // postbuildModel is called.
            super.runModeler();
            return;
        }
        // To set the property(noDataBinding=true)
        prebuildModel(_javaWsdlMapping);

        // Read Model & Take care of rpc/encoded operation
        super.runModeler();
        // Must come after super.runModeler, because it reads the built model through getModel and
        // changes its types in place.
        postbuildModel(_javaWsdlMapping);
    }

    /**
     * Customize the jaxrpc model by changing some arguments type in order to use
     * http://java.sun.com/j2ee/j2ee_1_4-11-mapping.xsd "jaxrpc-mapping_1_1.xsd"
     *
     * @param _javaWsdlMapping
     */
    @SuppressWarnings({"RedundantTypeArguments"})
    private void postbuildModel(javaWsdlMapping _javaWsdlMapping) {

        // Every service and port QName below is built with this model namespace, not with any
        // namespace written in the mapping document.
        _model = (Model) getModel();
        String targetNamespaceURI = _model.getTargetNamespaceURI();

        serviceInterfaceMappingType _siMapping;
        int serviceInterfaceCount = _javaWsdlMapping.getServiceInterfaceMappingCount();

        for (int i = 0; i < serviceInterfaceCount; i++) {
            _siMapping = _javaWsdlMapping.getServiceInterfaceMapping(i);
            xsdQNameType _wsdlServiceName = _siMapping.getWsdlServiceName();
            String wsdlServiceName = _wsdlServiceName.getElementValue();
            // Drops a namespace prefix, so "tns:StockService" gives the local part "StockService";
            // a name with no colon gives indexOf -1, plus one is 0, and the whole string is kept.
            QName serviceQName = new QName(targetNamespaceURI, wsdlServiceName.substring(wsdlServiceName.indexOf(":") + 1));
            Service service = _model.getServiceByName(serviceQName);
            if (service == null) {
                // Only the file name of the WSDL location goes into the message, so
                // ".../wsdl/Stock.wsdl" is reported as "Stock.wsdl".
                String _location = ((J2EEModelInfo) _configuration.getModelInfo()).getLocation();
                throw new JAXRPCException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2106,
                        new Object[]{serviceQName, _location.substring(_location.lastIndexOf('/') + 1)}));
            }
            int serviceInterfaceCount_i = _siMapping.getPortMappingCount();
            for (int j = 0; j < serviceInterfaceCount_i; j++) {
                portMappingType _portMappingType = _siMapping.getPortMapping(j);
                // The port name from the mapping is used as the local part exactly as written,
                // with no prefix stripped.
                QName portQName = new QName(targetNamespaceURI, _portMappingType.getPortName().getElementValue());
                Port port = service.getPortByName(portQName);
                if (port == null) {
                    throw new JAXRPCException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2107,
                            new Object[]{portQName, serviceQName}));
                }

                // Only the first port processed sets the version, which later drives the SOAP
                // simple types chosen for every port.
                if (_soapVersion == null) {
                    _soapVersion = port.getSOAPVersion();
                }

                String javaInterface = port.getJavaInterface().getName();
                // The endpoint interface mapping is matched by the exact Java class name of the
                // port's generated interface.
                serviceEndpointInterfaceMappingType _seiMapping = getServiceEndpointInterfaceMapping(_javaWsdlMapping,
                        javaInterface);
                if (_seiMapping == null) {
                    throw new JAXRPCException("No service endpoint interface mapping found for " + javaInterface
                            + " of port " + portQName);
                }

                int methodCount = _seiMapping.getServiceEndpointMethodMappingCount();
                for (int k = 0; k < methodCount; k++) {
                    serviceEndpointMethodMappingType _seiMethodMapping = _seiMapping.getServiceEndpointMethodMapping(k);
                    // The operation is looked up by its unique name, taken from the mapping's
                    // wsdl-operation value.
                    Operation operation = port.getOperationByUniqueName(_seiMethodMapping.getWsdlOperation().getElementValue());
                    if (operation == null) {
                        throw new JAXRPCException("No operation named " + _seiMethodMapping.getWsdlOperation().getElementValue()
                                + " found in port " + portQName);
                    }

                    // SET the return type of method signature
                    wsdlReturnValueMappingType _wsdlReturnValueMapping = _seiMethodMapping.getWsdlReturnValueMapping();
                    // With no return-value mapping, the Java method's return type stays as the
                    // modeler built it.
                    if (_wsdlReturnValueMapping != null) {
                        String _methodReturnValue = _wsdlReturnValueMapping.getMethodReturnValue().getElementValue();
                        // A "void" return has no response part to retype, so it is skipped.
                        if (!"void".equals(_methodReturnValue)) {
                            String _returnPartName = _wsdlReturnValueMapping.getWsdlMessagePartName().getElementValue();
                            Parameter returnParam = getParameter(operation.getResponse(), operation.getStyle(), _returnPartName);
                            AbstractType returnParamType = replaceParameterType(
                                    returnParam, operation.getUse(), _methodReturnValue, _returnPartName);

                            // A null result means no replacement was made, and the Java return
                            // type is left as it was.
                            if (returnParamType != null) {
                                operation.getJavaMethod().setReturnType(returnParamType.getJavaType());
                            }
                        }
                    }

                    int paramMappingCount = _seiMethodMapping.getMethodParamPartsMappingCount();
                    for (int l = 0; l < paramMappingCount; l++) {
                        methodParamPartsMappingType _methodParamPartsMappingType = _seiMethodMapping.getMethodParamPartsMapping(l);
                        String _ParamType = _methodParamPartsMappingType.getParamType().getElementValue();
                        String _partName = _methodParamPartsMappingType.getWsdlMessageMapping().getWsdlMessagePartName().getElementValue();

                        Parameter param;
                        // OUT parts are looked up in the response message; every other mode value,
                        // such as IN or INOUT, is looked up in the request.
                        if (_methodParamPartsMappingType.getWsdlMessageMapping().getParameterMode().getElementValue().equals("OUT")) {
                            param = getParameter(operation.getResponse(), operation.getStyle(), _partName);
                        } else {
                            param = getParameter(operation.getRequest(), operation.getStyle(), _partName);
                        }
                        AbstractType paramType = replaceParameterType(param, operation.getUse(), _ParamType, _partName);

                        if (paramType != null) {
                            // The Java parameter is picked by the mapping's position l, so this
                            // relies on the method-param-parts mappings being listed in the same
                            // order as the Java method's parameters.
                            JavaParameter javaParam = (JavaParameter) operation.getJavaMethod().getParametersList().get(l);
                            javaParam.setType(paramType.getJavaType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieve a service endpoint interface mapping based on the className of an interface.
     * Check each element in the list of service endpoint interface mappings to see if it matches
     * the interface passed in.
     * If an interface matches, return its corresponding mapping.
     * If no interface is found, return null.
     *
     * @param _javaWsdlMapping
     * @param javaInterface    name of java interface
     * @return serviceEndpointInterfaceMappingType
     */
    private serviceEndpointInterfaceMappingType getServiceEndpointInterfaceMapping(javaWsdlMapping _javaWsdlMapping,
                                                                                   String javaInterface) {
        for (int i = 0, size = _javaWsdlMapping.getServiceEndpointInterfaceMappingCount(); i < size; i++) {
            serviceEndpointInterfaceMappingType seiMapping = _javaWsdlMapping.getServiceEndpointInterfaceMapping(i);
            // Matching is by exact string, and the first mapping that matches wins when several
            // name the same interface.
            if (javaInterface.equals(seiMapping.getServiceEndpointInterface().getElementValue())) {
                return seiMapping;
            }
        }
        return null;
    }

    /**
     * Theree are catches in JAX-RPC model.
     * Their qualifiedName is in fact their part name i.e "firstName",
     * but they are also associated with a java member name "_firstName".
     * Catch that case here.
     *
     * @param message
     * @param soapPStyle
     * @param partName
     * @return parameter
     */
    private Parameter getParameter(Message message, SOAPStyle soapPStyle, String partName) {
        // Tries the raw part name first and only then its Java member form; the result is null
        // when neither matches.
        return message.getParameterByName(partName) != null ? message.getParameterByName(partName) :
                message.getParameterByName(_env.getNames().validJavaMemberName(partName));
    }

    /**
     * Changes a type only when the model typed the parameter as the schema ur-type and the mapping
     * names a different Java class. Only the encoded branch assigns a replacement; for any other
     * use the method returns null and nothing is retyped.
     */
    private AbstractType replaceParameterType(Parameter parameter, SOAPUse soapUse, String partJavaType, String partName) {
        AbstractType replacedType = null;
        // For example, a part mapped to "int" whose model type is the ur-type, and whose Java type
        // name is not "int", qualifies; a part already typed as "int" does not.
        if (!partJavaType.equals(parameter.getType().getJavaType().getName()) &&
                SchemaConstants.QNAME_TYPE_URTYPE.equals(parameter.getType().getName())) {

            Block block = parameter.getBlock();
            if (SOAPUse.ENCODED.equals(soapUse)) {
                SOAPStructureType soapStructureType = (SOAPStructureType) block.getType();
                // The structure member is looked up by a QName that has the part name as its local
                // part and no namespace.
                SOAPStructureMember soapStructureMember = soapStructureType.getMemberByName(new QName(partName));

                JavaStructureMember javaStructureMember = soapStructureMember.getJavaStructureMember();

                // A Java class name that is not in the simple-type table gives null, which leaves
                // both the SOAP member and the Java member unchanged.
                replacedType = getSOAPSimpleType(partJavaType);
                if (replacedType != null) {
                    soapStructureMember.setType((SOAPSimpleType) replacedType);
                    // The SOAP member and its Java structure member are retyped together so the
                    // two stay consistent.
                    javaStructureMember.setType(replacedType.getJavaType());
                }
            } else {
                LiteralStructuredType literalStructuredType = (LiteralStructuredType) block.getType();
                LiteralElementMember literalElementMember = literalStructuredType.getElementMemberByName(partName);
                JavaStructureMember javaStructureMember = literalElementMember.getJavaStructureMember();
            }
        }

        return replacedType;
    }

    /**
     * Builds the table on the first call and then only reads it, so every later lookup uses the
     * SOAP version that was current at that first call.
     */
    private SOAPSimpleType getSOAPSimpleType(String classname) {
        if (_soapSimpleTypeCreator == null) {
            _soapSimpleTypeMap = new HashMap<>();
            _soapSimpleTypeCreator = JAXRPCClassFactory.newInstance().createSOAPSimpleTypeCreator(false, _soapVersion);
            _soapSimpleTypeCreator.initializeTypeMap(_soapSimpleTypeMap);
        }
        return _soapSimpleTypeMap.get(classname);
    }

    /**
     * This method checks all operations for parameters that are SOAPElement
     * if ALL operations have ONLY soap:Element types, then the property
     * "noDataBinding" will be set to true.
     *
     * @param _javaWsdlMapping jaxrpc-mapping file
     */
    private void prebuildModel(javaWsdlMapping _javaWsdlMapping) {
        // Runs only when the option is exactly "false"; an unset option or any other value leaves
        // noDataBinding untouched.
        if ("false".equals(_options.getProperty("noDataBinding"))) {
            //Reading from JAXRPCMAPPING
            serviceEndpointInterfaceMappingType seiMapping;
            serviceEndpointMethodMappingType methodMapping;

            // With no interface mappings, or interfaces that map no methods, no method is checked
            // and the flag is still set to "true".
            int seiCount = _javaWsdlMapping.getServiceEndpointInterfaceMappingCount();

            for (int i = 0; i < seiCount; i++) {
                seiMapping = _javaWsdlMapping.getServiceEndpointInterfaceMapping(i);
                for (int j = 0, _len = seiMapping.getServiceEndpointMethodMappingCount(); j < _len; j++) {
                    methodMapping = seiMapping.getServiceEndpointMethodMapping(j);
                    // A method passes only if it maps exactly one parameter of type SOAPElement
                    // and its return mapping is missing, "void" or SOAPElement; a method with two
                    // mapped parameters, for example, makes the method return at once.
                    if (methodMapping.getMethodParamPartsMappingCount() == 1 &&
                            SOAPElement.class.getName().equals(methodMapping.getMethodParamPartsMapping(0).getParamType().getElementValue())) {
                        if (methodMapping.getWsdlReturnValueMapping() == null ||
                                "void".equals(methodMapping.getWsdlReturnValueMapping().getMethodReturnValue().getElementValue()) ||
                                SOAPElement.class.getName().equals(methodMapping.getWsdlReturnValueMapping().getMethodReturnValue().getElementValue())) {
                            // This method passes, so the check moves on to the next one.
                            continue;
                        }
                    }
                    // The method has some other type of parameter;
                    // leave the property unchanged.
                    return;
                }
            }
            // If we get to here, every method uses only SOAPElement types,
            // so we can safely set noDataBinding to true.
            _options.setProperty("noDataBinding", "true");
        }
    }
}
