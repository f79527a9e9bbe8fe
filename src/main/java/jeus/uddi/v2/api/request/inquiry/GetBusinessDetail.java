package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetBusinessDetailType;

import org.w3c.dom.Element;

/**
 * The get_businessDetail message requests the full businessEntity structures of the given business keys.<br/>
 * 
 * <b>Java Element</b> get_businessDetail.element, type: {@link GetBusinessDetailType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="get_businessDetail"> <sequence> <element ref="businessKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see GetBusinessDetailType
 */
public class GetBusinessDetail extends AbstractRegistryObject {
    /**
     * The businessKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector businessKeyStrings = new Vector(); /* required */

    public GetBusinessDetail() {
    }

    public GetBusinessDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetBusinessDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetBusinessDetailType getBusinessDetail = (GetBusinessDetailType) object;
        businessKeyStrings.addAll(getBusinessDetail.getBusinessKey());
    }

    @Override
    public GetBusinessDetailType getMarshallingObject() throws BindException {
        GetBusinessDetailType getBusinessDetail = getObjectFactory().createGetBusinessDetailType();

        getBusinessDetail.setGeneric("2.0");
        if (businessKeyStrings == null || businessKeyStrings.isEmpty()) {
            throw new BindException("The element 'businessKey' must appear at least once.");
        }
        List list = getBusinessDetail.getBusinessKey();
        list.clear();
        for (int i = 0; i < businessKeyStrings.size(); i++) {
            if (businessKeyStrings.get(i) == null) {
                throw new BindException("The element 'businessKey' must not be null.");
            }
            list.add((String) businessKeyStrings.get(i));
        }
        return getBusinessDetail;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetBusinessDetail(getMarshallingObject());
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
