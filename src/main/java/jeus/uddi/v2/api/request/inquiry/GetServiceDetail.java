package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetServiceDetailType;

import org.w3c.dom.Element;

/**
 * The get_serviceDetail message requests the full businessService structures of the given service keys.<br/>
 * 
 * <b>Java Element</b> get_serviceDetail.element, type: {@link GetServiceDetailType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="get_serviceDetail"> <sequence> <element ref="serviceKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see GetServiceDetailType
 */
public class GetServiceDetail extends AbstractRegistryObject {
    /**
     * The serviceKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector serviceKeyStrings = new Vector(); /* required */

    public GetServiceDetail() {
    }

    public GetServiceDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetServiceDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetServiceDetailType getServiceDetail = (GetServiceDetailType) object;
        serviceKeyStrings.addAll(getServiceDetail.getServiceKey());
    }

    @Override
    public GetServiceDetailType getMarshallingObject() throws BindException {
        GetServiceDetailType getServiceDetail = getObjectFactory().createGetServiceDetailType();

        getServiceDetail.setGeneric("2.0");
        if (serviceKeyStrings == null || serviceKeyStrings.isEmpty()) {
            throw new BindException("The element 'serviceKey' must appear at least once.");
        }
        List list = getServiceDetail.getServiceKey();
        list.clear();
        for (int i = 0; i < serviceKeyStrings.size(); i++) {
            if (serviceKeyStrings.get(i) == null) {
                throw new BindException("The element 'serviceKey' must not be null.");
            }
            list.add((String) serviceKeyStrings.get(i));
        }
        return getServiceDetail;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetServiceDetail(getMarshallingObject());
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addServiceKeyString(String serviceKey) {
        if (serviceKeyStrings == null)
            serviceKeyStrings = new Vector();
        serviceKeyStrings.add(serviceKey);
    }

    /**
     * Returns the live vector of serviceKey strings.
     */
    public Vector getServiceKeyStrings() {
        return serviceKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setServiceKeyStrings(Vector serviceKeyStrings) {
        this.serviceKeyStrings = serviceKeyStrings;
    }
}
