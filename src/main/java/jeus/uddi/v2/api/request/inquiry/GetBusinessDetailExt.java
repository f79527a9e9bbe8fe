package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetBusinessDetailExtType;

import org.w3c.dom.Element;

/**
 * The get_businessDetailExt message requests the extended businessEntity structures of the given business keys.<br/>
 * 
 * <b>Java Element</b> get_businessDetailExt.element, type: {@link GetBusinessDetailExtType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="get_businessDetailExt"> <sequence> <element ref="businessKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see GetBusinessDetailExtType
 */
public class GetBusinessDetailExt extends AbstractRegistryObject {
    /**
     * The businessKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector businessKeyStrings = new Vector(); /* required */

    public GetBusinessDetailExt() {
    }

    public GetBusinessDetailExt(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetBusinessDetailExt(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetBusinessDetailExtType getBusinessDetailExt = (GetBusinessDetailExtType) object;
        businessKeyStrings.addAll(getBusinessDetailExt.getBusinessKey());
    }

    @Override
    public GetBusinessDetailExtType getMarshallingObject() throws BindException {
        GetBusinessDetailExtType getBusinessDetailExt = getObjectFactory().createGetBusinessDetailExtType();

        getBusinessDetailExt.setGeneric("2.0");
        if (businessKeyStrings == null || businessKeyStrings.isEmpty()) {
            throw new BindException("The element 'businessKey' must appear at least once.");
        }
        List list = getBusinessDetailExt.getBusinessKey();
        list.clear();
        for (int i = 0; i < businessKeyStrings.size(); i++) {
            if (businessKeyStrings.get(i) == null) {
                throw new BindException("The element 'businessKey' must not be null.");
            }
            list.add((String) businessKeyStrings.get(i));
        }
        return getBusinessDetailExt;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetBusinessDetailExt(getMarshallingObject());
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addBusinessKeyString(String businessKey) {
        if (businessKeyStrings == null)
            businessKeyStrings = new Vector();
        businessKeyStrings.add(businessKey);
    }

    /**
     * Returns the live vector of businessKey strings.
     */
    public Vector getBusinessKeyStrings() {
        return businessKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setBusinessKeyStrings(Vector businessKeyStrings) {
        this.businessKeyStrings = businessKeyStrings;
    }
}
