package com.renmeno.axis.wsdl.fromJava;

/**
 * How the return value of a Java method appears in the WSDL; location as in ParameterMapping.
 */
public class ReturnMapping {
    private String wsdlName;
    private int location = -1;
    private String mimeType;

    public String getWsdlName() {
        return wsdlName;
    }

    public void setWsdlName(String wsdlName) {
        this.wsdlName = wsdlName;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
