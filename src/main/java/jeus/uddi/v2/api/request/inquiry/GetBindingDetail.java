package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetBindingDetailType;

import org.w3c.dom.Element;

/**
 * The get_bindingDetail message requests the full bindingTemplate structures of the given binding keys.<br/>
 * 
 * <b>Java Element</b> get_bindingDetail.element, type: {@link GetBindingDetailType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="get_bindingDetail"> <sequence> <element ref="bindingKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see GetBindingDetailType
 */
public class GetBindingDetail extends AbstractRegistryObject {
    /**
     * The bindingKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector bindingKeyStrings = new Vector(); /* required */

    public GetBindingDetail() {
    }

    public GetBindingDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetBindingDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetBindingDetailType getBindingDetail = (GetBindingDetailType) object;
        bindingKeyStrings.addAll(getBindingDetail.getBindingKey());
    }

    @Override
    public GetBindingDetailType getMarshallingObject() throws BindException {
        GetBindingDetailType getBindingDetail = getObjectFactory().createGetBindingDetailType();

        getBindingDetail.setGeneric("2.0");
        if (bindingKeyStrings == null || bindingKeyStrings.isEmpty()) {
            throw new BindException("The element 'bindingKey' must appear at least once.");
        }
        List list = getBindingDetail.getBindingKey();
        list.clear();
        for (int i = 0; i < bindingKeyStrings.size(); i++) {
            if (bindingKeyStrings.get(i) == null) {
                throw new BindException("The element 'bindingKey' must not be null.");
            }
            list.add((String) bindingKeyStrings.get(i));
        }
        return getBindingDetail;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetBindingDetail(getMarshallingObject());
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addBindingKeyString(String bindingKey) {
        if (bindingKeyStrings == null)
            bindingKeyStrings = new Vector();
        bindingKeyStrings.add(bindingKey);
    }

    /**
     * Returns the live vector of bindingKey strings.
     */
    public Vector getBindingKeyStrings() {
        return bindingKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setBindingKeyStrings(Vector bindingKeyStrings) {
        this.bindingKeyStrings = bindingKeyStrings;
    }
}
