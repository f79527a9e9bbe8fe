package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.binding.BindingTemplate;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SaveBindingType;

import org.w3c.dom.Element;

/**
 * 
 * The save_binding element creates or updates a bindingTemplate data structure.<br/>
 * 
 * <b>Java Element</b> save_binding.element, type: {@link SaveBindingType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="save_binding" type="uddi:save_binding" /> <complexType name="save_binding">
 * <sequence> <element ref="authInfo" /> <element ref="bindingTemplate" maxOccurs="unbounded" /> </sequence> <attribute name="generic"
 * type="string" /> </complexType> </xmp></blockquote>
 * 
 * @see SaveBindingType
 */
public class SaveBinding extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * A raw Vector expected to hold BindingTemplate objects. Marshalling requires at least one.
     */
    private Vector bindingTemplateVector; /* required */

    /**
     * creates an empty SaveBinding object.
     */
    public SaveBinding() {
        bindingTemplateVector = new Vector();
    }

    /**
     * creates a SaveBinding object with given authInfo and bindingTemplate data.
     * 
     * @param authInfo authInfo as a string
     * @param bindingTemplateVector vector of BindingTemplate objects
     */
    public SaveBinding(String authInfo, Vector bindingTemplateVector) {
        setAuthInfo(authInfo);
        // The given vector is stored by reference, so later changes by the caller show up here.
        // Null is allowed and is replaced on the next addBindingTemplate.
        setBindingTemplateVector(bindingTemplateVector);
    }

    /**
     * creates a SaveBinding object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the given element is not valid for a SaveBinding object.
     */
    public SaveBinding(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a SaveBinding object from a JAXB object.
     * 
     * @param object the given
     *        {@link jeus.uddi.xmlbinding.v2.datatype.SaveBindingType } object.
     */
    public SaveBinding(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // The Element and Object constructors do not set the vector, so it is created here before
        // filling.
        bindingTemplateVector = new Vector();
        // An argument that is not a SaveBindingType fails with ClassCastException, not
        // BindException.
        SaveBindingType saveBinding = (SaveBindingType) object;

        if (saveBinding.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(saveBinding.getAuthInfo()));
        }

        List list = saveBinding.getBindingTemplate();
        for (int i = 0; i < list.size(); i++) {
            // Parsed templates keep their order. A missing authInfo is left null and is enforced
            // only at marshalling.
            bindingTemplateVector.add(new BindingTemplate(list.get(i)));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SaveBindingType getMarshallingObject() throws BindException {
        SaveBindingType saveBinding = getObjectFactory().createSaveBindingType();

        saveBinding.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }

        saveBinding.setAuthInfo(authInfo.getValue());
        // Checked after authInfo, so a missing authInfo is reported first. A null vector and an
        // empty one fail alike.
        if (bindingTemplateVector == null || bindingTemplateVector.isEmpty()) {
            throw new BindException("The element 'bindingTemplate' must appear at least once.");
        }

        if (bindingTemplateVector != null) {
            List list = saveBinding.getBindingTemplate();
            list.clear();
            for (int i = 0; i < bindingTemplateVector.size(); i++) {
                // Each element must be a BindingTemplate, or a ClassCastException results. A
                // BindException from any template aborts the whole message.
                list.add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
            }
        }
        return saveBinding;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveBinding(getMarshallingObject());
    }

    /**
     * returns the AuthInfo object.
     * 
     * @return AuthInfo
     */
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * sets the AuthInfo with a string.
     * 
     * @param authInfo authInfo as a string
     */
    public void setAuthInfo(String authInfo) {
        // Blank input such as "  " keeps the previous value rather than clearing it.
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    /**
     * returns the authInfo as a string.
     * 
     * @return authInfo
     */
    public String getAuthInfoString() {
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    /**
     * sets the AuthInfo with a AuthInfo object.
     * 
     * @param authInfo AuthInfo object
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * adds the given BindingTemplate.
     * 
     * @param bindingTemplate the given BindingTemplate
     */
    public void addBindingTemplate(BindingTemplate bindingTemplate) {
        // Recreates the vector if it was set to null.
        if (bindingTemplateVector == null)
            bindingTemplateVector = new Vector();
        bindingTemplateVector.add(bindingTemplate);
    }

    /**
     * returns the vector of BindingTemplate objects.
     * 
     * @return vector of BindingTemplate objects
     */
    public Vector getBindingTemplateVector() {
        // Returns the live vector, so changes to it affect later marshalling.
        return bindingTemplateVector;
    }

    /**
     * sets the vector BindingTemplate objects.
     * 
     * @param bindingTemplateVector vector of BindingTemplate objects
     */
    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        // Stored by reference. A null or empty vector passes here but makes marshalling throw.
        this.bindingTemplateVector = bindingTemplateVector;
    }
}
