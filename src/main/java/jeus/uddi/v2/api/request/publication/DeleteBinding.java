package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DeleteBindingType;

import org.w3c.dom.Element;

/**
 * The delete_binding message removes the bindingTemplate structures of the given binding keys.<br/>
 * 
 * <b>Java Element</b> delete_binding.element, type: {@link DeleteBindingType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="delete_binding"> <sequence> <element ref="authInfo"/> <element ref="bindingKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see DeleteBindingType
 */
public class DeleteBinding extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * The bindingKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector bindingKeyStrings = new Vector(); /* required */

    public DeleteBinding() {
    }

    public DeleteBinding(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeleteBinding(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        DeleteBindingType deleteBinding = (DeleteBindingType) object;
        if (deleteBinding.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deleteBinding.getAuthInfo()));
        }
        bindingKeyStrings.addAll(deleteBinding.getBindingKey());
    }

    @Override
    public DeleteBindingType getMarshallingObject() throws BindException {
        DeleteBindingType deleteBinding = getObjectFactory().createDeleteBindingType();

        deleteBinding.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        deleteBinding.setAuthInfo(authInfo.getValue());
        if (bindingKeyStrings == null || bindingKeyStrings.isEmpty()) {
            throw new BindException("The element 'bindingKey' must appear at least once.");
        }
        List list = deleteBinding.getBindingKey();
        list.clear();
        for (int i = 0; i < bindingKeyStrings.size(); i++) {
            if (bindingKeyStrings.get(i) == null) {
                throw new BindException("The element 'bindingKey' must not be null.");
            }
            list.add((String) bindingKeyStrings.get(i));
        }
        return deleteBinding;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteBinding(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Null or blank input keeps the previous value.
     */
    public void setAuthInfo(String authInfo) {
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    public String getAuthInfoString() {
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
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
