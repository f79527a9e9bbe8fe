/*
 * Builds a delete_binding request and converts it both ways between this object and the bound
 * DeleteBindingType. A constructor taking a DOM element or a bound object fills authInfo and the
 * bindingKey vector through construct. Callers may then change those fields before
 * getMarshallingObject turns them into a new bound object, enforcing at least one non-null key.
 * getMarshallingJAXBElement wraps that object as the delete_binding element.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DeleteBindingType;

import org.w3c.dom.Element;

/**
 * The delete_binding message removes the bindingTemplates of the given binding keys.<br/>
 * authInfo is optional; at least one bindingKey is required.
 *
 * @see DeleteBindingType
 */
public class DeleteBinding extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * The bindingKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector bindingKeyStrings = new Vector(); /* required */

    public DeleteBinding() {
    }

    public DeleteBinding(Element base) throws BindException {
        // The element is bound first and then copied as in the Object constructor; a binding
        // failure throws before any field is read.
        construct(getUnmarshalledObject(base));
    }

    public DeleteBinding(Object object) {
        construct(object);
    }

    /**
     * The cast fails with ClassCastException for anything but a DeleteBindingType. Keys are
     * appended in source order on top of the empty initial vector.
     */
    private void construct(Object object) {
        DeleteBindingType deleteBinding = (DeleteBindingType) object;
        if (deleteBinding.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deleteBinding.getAuthInfo()));
        }
        bindingKeyStrings.addAll(deleteBinding.getBindingKey());
    }

    public DeleteBindingType getMarshallingObject() throws BindException {
        DeleteBindingType deleteBinding = getObjectFactory().createDeleteBindingType();
        // Auth is copied only if both the wrapper and its value are set; otherwise the element is
        // omitted.
        if (authInfo != null && authInfo.getValue() != null) {
            deleteBinding.setAuthInfo(authInfo.getValue());
        }
        // This check runs on each marshal because the key vector may have been replaced by null or
        // an empty vector.
        if (bindingKeyStrings == null || bindingKeyStrings.isEmpty()) {
            throw new BindException("The element 'bindingKey' must appear at least once.");
        }
        List list = deleteBinding.getBindingKey();
        // Copies keys in order and stops at the first null. For example, with [null, "x"] nothing
        // is added before the exception.
        for (int i = 0; i < bindingKeyStrings.size(); i++) {
            if (bindingKeyStrings.get(i) == null) {
                throw new BindException("The element 'bindingKey' must not be null.");
            }
            list.add((String) bindingKeyStrings.get(i));
        }
        return deleteBinding;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteBinding(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAuthInfoString() {
        return authInfo == null ? null : authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Null or blank input keeps the previous value.
     */
    public void setAuthInfo(String authInfo) {
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    /**
     * Creates a vector when none exists. Null or repeated keys are stored as given and only nulls
     * are rejected later.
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
