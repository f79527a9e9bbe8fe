package jeus.webservices.jaxws.client.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** The response wrapper of HelloPort.hello, as wsimport writes it. */
@XmlRootElement(name = "helloResponse", namespace = "http://sample/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "helloResponse", namespace = "http://sample/")
public class HelloResponse {
    /**
     * A Java field cannot be named return, so the element name supplies it. The empty namespace
     * keeps <return> unqualified.
     */
    @XmlElement(name = "return", namespace = "")
    private String _return;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String _return) {
        this._return = _return;
    }
}
