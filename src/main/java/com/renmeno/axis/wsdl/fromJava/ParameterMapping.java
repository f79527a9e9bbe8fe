/*
 * Holds the WSDL form of one Java parameter: its Java class name, WSDL name, mode, location and
 * MIME type. These are plain get/set pairs with no checks between them, so a setter accepts any
 * value, and a mode or location outside the constants below is stored as given.
 */
package com.renmeno.axis.wsdl.fromJava;

/**
 * How one Java parameter appears in the WSDL. Mode: 0 IN, 1 OUT, 2 INOUT; location: 0 body,
 * 1 header, 2 attachment (-1: not set).
 */
public class ParameterMapping {
    public static final int MODE_IN = 0;
    public static final int MODE_OUT = 1;
    public static final int MODE_INOUT = 2;

    public static final int LOCATION_BODY = 0;
    public static final int LOCATION_HEADER = 1;
    public static final int LOCATION_ATTACHMENT = 2;

    private String javaClassFQCN;
    private String wsdlName;
    /**
     * A new parameter is IN, so only OUT and INOUT parameters need setMode.
     */
    private int mode = MODE_IN;
    /**
     * Starts at -1 rather than LOCATION_BODY (0), so "not set" can be told apart from "set to
     * body".
     */
    private int location = -1;
    private String mimeType;

    public String getJavaClassFQCN() {
        return javaClassFQCN;
    }

    public void setJavaClassFQCN(String javaClassFQCN) {
        this.javaClassFQCN = javaClassFQCN;
    }

    public String getWsdlName() {
        return wsdlName;
    }

    public void setWsdlName(String wsdlName) {
        this.wsdlName = wsdlName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
