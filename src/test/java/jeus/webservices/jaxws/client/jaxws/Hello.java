package jeus.webservices.jaxws.client.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** The request wrapper of HelloPort.hello, as wsimport writes it. */
@XmlRootElement(name = "hello", namespace = "http://sample/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hello", namespace = "http://sample/")
public class Hello {
    /**
     * The empty namespace leaves arg0 unqualified, so it is written as a plain <arg0> inside the
     * qualified wrapper.
     */
    @XmlElement(name = "arg0", namespace = "")
    private String arg0;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String arg0) {
        this.arg0 = arg0;
    }
}
