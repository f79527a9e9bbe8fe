package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.UploadRegister;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SaveBusinessType;

import org.w3c.dom.Element;

/**
 * 
 * The save_business element creates or updates a businessEntity data structure. A single message may update one or many businesses.<br/>
 * 
 * <b>Java Element</b> save_business.element, type: {@link SaveBusinessType}<br/>
 * <b>XML structure</b>
 * <blockquote><xmp> <element name="save_business" type="uddi:save_business" /> <complexType name="save_business"> <sequence> <element
 * ref="authInfo" /> <element ref="businessEntity" maxOccurs="unbounded" /> <element ref="uploadRegister" minOccurs="0" maxOccurs="unbounded" />
 * </sequence> <attribute name="generic" type="string" /> </complexType> </xmp></blockquote>
 * 
 * @see SaveBusinessType
 */
public class SaveBusiness extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * Marshalling does not require any entity. A null or empty vector simply writes no
     * businessEntity elements.
     */
    private Vector businessEntityVector; /* optional */
    /**
     * Holds UploadRegister objects. It is optional, and a null or empty vector writes none.
     */
    private Vector uploadRegisterVector; /* optional */

    /**
     * creates an empty SaveBusiness object.
     */
    public SaveBusiness() {
        // Both vectors start empty, so the add and get methods work without the caller supplying
        // them.
        businessEntityVector = new Vector();
        uploadRegisterVector = new Vector();
    }

    /**
     * creates a SaveBusiness object with the given authInfo.
     * 
     * @param authInfo authInfo as a string
     */
    public SaveBusiness(String authInfo) {
        businessEntityVector = new Vector();
        uploadRegisterVector = new Vector();

        setAuthInfo(authInfo);
    }

    /**
     * creates a SaveBusiness object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the conversion fails.
     */
    public SaveBusiness(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a SaveBusiness object from a JAXB object.
     * 
     * @param object the given {@link jeus.uddi.xmlbinding.v2.datatype.SaveBusinessType } object.
     */
    public SaveBusiness(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // The Element and Object constructors leave both vectors unset, so they are created here
        // first.
        businessEntityVector = new Vector();
        uploadRegisterVector = new Vector();

        // An argument that is not a SaveBusinessType fails with ClassCastException, not
        // BindException.
        SaveBusinessType saveBusiness = (SaveBusinessType) object;

        // A missing authInfo leaves the field null. It is enforced only at marshalling.
        if (saveBusiness.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(saveBusiness.getAuthInfo()));
        }

        List list = saveBusiness.getBusinessEntity();

        for (int i = 0; i < list.size(); i++) {
            businessEntityVector.add(new BusinessEntity(list.get(i)));
        }

        list = saveBusiness.getUploadRegister();

        for (int i = 0; i < list.size(); i++) {
            // Each parsed uploadRegister entry is cast to String, and the order is kept.
            uploadRegisterVector.add(new UploadRegister((String) list.get(i)));
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws BindException authInfo is null
     */
    @Override
    public SaveBusinessType getMarshallingObject() throws BindException {
        SaveBusinessType saveBusiness = getObjectFactory().createSaveBusinessType();

        saveBusiness.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }

        saveBusiness.setAuthInfo(authInfo.getValue());

        // A null vector is skipped. Elements must be BusinessEntity objects, and a BindException
        // from any entity aborts the whole message.
        if (businessEntityVector != null) {
            List list = saveBusiness.getBusinessEntity();
            list.clear();
            for (int i = 0; i < businessEntityVector.size(); i++) {
                list.add(((BusinessEntity) businessEntityVector.get(i)).getMarshallingObject());
            }
        }

        if (uploadRegisterVector != null) {
            List list = saveBusiness.getUploadRegister();
            list.clear();
            for (int i = 0; i < uploadRegisterVector.size(); i++) {
                // Only the string value of each UploadRegister is written, in vector order.
                // Elements must be UploadRegister objects.
                list.add(((UploadRegister) uploadRegisterVector.get(i)).getValue());
            }
        }

        return saveBusiness;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveBusiness(getMarshallingObject());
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
     * adds the given business entity to add.
     * 
     * @param businessEntity the given business entity
     */
    public void addBusinessEntity(BusinessEntity businessEntity) {
        // Recreates the vector if it was set to null.
        if (businessEntityVector == null)
            businessEntityVector = new Vector();
        businessEntityVector.add(businessEntity);
    }

    /**
     * returns the vector of business entity.
     * 
     * @return vector of business entity
     */
    public Vector getBusinessEntityVector() {
        // Returns the live vector, so changes to it affect later marshalling.
        return businessEntityVector;
    }

    /**
     * sets the vector of business entity.
     * 
     * @param businessEntityVector the given vector of business entity
     */
    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    }

    /**
     * adds the given register.
     * 
     * @param uploadRegister the given register
     */
    public void addUploadRegister(UploadRegister uploadRegister) {
        if (uploadRegisterVector == null)
            uploadRegisterVector = new Vector();
        uploadRegisterVector.add(uploadRegister);
    }

    /**
     * adds the given register from a string.
     * 
     * @param uploadRegister the given register
     */
    public void addUploadRegisterString(String uploadRegister) {
        addUploadRegister(new UploadRegister(uploadRegister));
    }

    /**
     * returns the vector of registers.
     * 
     * @return vector of registers
     */
    public Vector getUploadRegisterVector() {
        return uploadRegisterVector;
    }

    /**
     * returns the vector of register strings.
     * 
     * @return vector of register strings
     */
    public Vector getUploadRegisterStrings() {
        // Builds a new vector of strings, so editing the result does not change this object.
        // Throws NullPointerException if the register vector was set to null.
        Vector strings = new Vector();
        for (int i = 0; i < uploadRegisterVector.size(); i++) {
            strings.add(((UploadRegister) uploadRegisterVector.get(i)).getValue());
        }

        return strings;
    }

    /**
     * sets the vector of registers.
     * 
     * @param uploadRegisterVector vector of regisiters
     */
    public void setUploadRegisterVector(Vector uploadRegisterVector) {
        // Stored by reference. Null is allowed, but getUploadRegisterStrings then throws until a
        // register is added.
        this.uploadRegisterVector = uploadRegisterVector;
    }

    /**
     * sets the vector of register strings.
     * 
     * @param strings vector of register strings
     */
    public void setUploadRegisterStrings(Vector strings) {
        // Replaces the existing registers rather than appending. Every element of strings must be
        // a String, and a null argument throws NullPointerException.
        uploadRegisterVector = new Vector();
        for (int i = 0; i < strings.size(); i++) {
            uploadRegisterVector.add(new UploadRegister((String) strings.get(i)));
        }
    }
}
