package com.renmeno.axis.wsdl.fromJava;

import java.util.List;

/**
 * How one Java method of an SEI appears in the WSDL: its operation name, one-way-ness, SOAP
 * action, parameters and return value. Unset properties keep what Java2WSDL derives.
 */
public class OperationMapping {
    private String javaName;
    private String wsdlName;
    private Boolean oneWay;
    private String soapAction;
    private List parameterMappings;
    private ReturnMapping returnMapping;

    public String getJavaName() {
        return javaName;
    }

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }

    public String getWsdlName() {
        return wsdlName;
    }

    public void setWsdlName(String wsdlName) {
        this.wsdlName = wsdlName;
    }

    public Boolean getOneWay() {
        return oneWay;
    }

    public void setOneWay(Boolean oneWay) {
        this.oneWay = oneWay;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    /** ParameterMapping per Java parameter, in the method's order. */
    public List getParameterMappings() {
        return parameterMappings;
    }

    public void setParameterMappings(List parameterMappings) {
        this.parameterMappings = parameterMappings;
    }

    public ReturnMapping getReturnMapping() {
        return returnMapping;
    }

    public void setReturnMapping(ReturnMapping returnMapping) {
        this.returnMapping = returnMapping;
    }
}
