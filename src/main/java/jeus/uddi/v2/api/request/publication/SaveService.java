package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.service.BusinessService;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SaveServiceType;

import org.w3c.dom.Element;

/**
 * 
 * The save_service message updates and publishes businessService elements that are either updates or new registrations.<br/>
 * 
 * <b>Java Element</b> save_service.element, type: {@link SaveServiceType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="save_service" type="uddi:save_service"/> <complexType name="save_service">
 * <sequence> <element ref="authInfo"/> <element ref="businessService" maxOccurs="unbounded"/> </sequence> <attribute
 * name="generic" type="string"/> </complexType> </xmp></blockquote>
 * 
 * @see SaveServiceType
 */
public class SaveService extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * A raw Vector expected to hold BusinessService objects. Marshalling requires at least one.
     */
    private Vector businessServiceVector; /* required */

    /**
     * creates an empty SaveService object.
     */
    public SaveService() {
        businessServiceVector = new Vector();
    }

    /**
     * creates a SaveService object with the given authInfo and businessServiceVector.
     * 
     * @param authInfo authInfo as a string
     * @param businessServiceVector vector of businessService
     */
    public SaveService(String authInfo, Vector businessServiceVector) {
        setAuthInfo(authInfo);
        // The given vector is stored by reference, so later changes by the caller show up here.
        // Null is allowed and is replaced on the next addBusinessService.
        setBusinessServiceVector(businessServiceVector);
    }

    /**
     * creates a SaveService object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the conversion fails.
     */
    public SaveService(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a SaveService object from a JAXB object.
     * 
     * @param object the given {@link jeus.uddi.xmlbinding.v2.datatype.SaveServiceType } object.
     */
    public SaveService(Object object) {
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
        businessServiceVector = new Vector();

        // An argument that is not a SaveServiceType fails with ClassCastException, not
        // BindException.
        SaveServiceType saveService = (SaveServiceType) object;
        if (saveService.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(saveService.getAuthInfo()));
        }

        List list = saveService.getBusinessService();

        for (int i = 0; i < list.size(); i++) {
            // Parsed services keep their order. A missing authInfo is left null and is enforced
            // only at marshalling.
            businessServiceVector.add(new BusinessService(list.get(i)));
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws BindException authInfo/businessService is null/empty
     */
    @Override
    public SaveServiceType getMarshallingObject() throws BindException {
        SaveServiceType saveService = getObjectFactory().createSaveServiceType();

        saveService.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        saveService.setAuthInfo(authInfo.getValue());
        // Checked after authInfo, so a missing authInfo is reported first. A null vector and an
        // empty one fail alike.
        if (businessServiceVector == null || businessServiceVector.isEmpty()) {
            throw new BindException("The element 'businessService' must appear at least once.");
        }

        if (businessServiceVector != null) {
            List list = saveService.getBusinessService();
            list.clear();
            for (int i = 0; i < businessServiceVector.size(); i++) {
                // Each element must be a BusinessService, or a ClassCastException results. A
                // BindException from any service aborts the whole message.
                list.add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
            }
        }
        return saveService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveService(getMarshallingObject());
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
     * adds the given business service.
     * 
     * @param businessService the given business service
     */
    public void addBusinessService(BusinessService businessService) {
        // Recreates the vector if it was set to null.
        if (businessServiceVector == null)
            businessServiceVector = new Vector();
        businessServiceVector.add(businessService);
    }

    /**
     * returns the vector of business services.
     * 
     * @return vector of business services
     */
    public Vector getBusinessServiceVector() {
        // Returns the live vector, so changes to it affect later marshalling.
        return businessServiceVector;
    }

    /**
     * sets the vector of business services.
     * 
     * @param businessServiceVector vector of business services
     */
    public void setBusinessServiceVector(Vector businessServiceVector) {
        // Stored by reference. A null or empty vector passes here but makes marshalling throw.
        this.businessServiceVector = businessServiceVector;
    }
}
