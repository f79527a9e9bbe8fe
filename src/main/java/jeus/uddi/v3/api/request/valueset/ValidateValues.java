/*
 * Holds a validate_values request as an authInfo token plus five vectors of entity wrappers, and
 * converts it to and from the ValidateValuesType binding. Unmarshalling goes through construct,
 * which wraps every bound entity of each kind in its datatype class. Marshalling walks the vectors
 * back, calling each entity's own getMarshallingObject, and rejects the result unless exactly one
 * kind is non-empty. The getters and setters share the vectors with callers by reference, so edits
 * made through them show up in the next marshal.
 */
package jeus.uddi.v3.api.request.valueset;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.valueset.ValidateValuesType;

import org.w3c.dom.Element;

/**
 * The validate_values message (urn:uddi-org:vs_v3) asks a value set's validation service to check
 * the keyed references of entities being published. It carries entities of one kind:
 * businessEntity, businessService, bindingTemplate, tModel or publisherAssertion.
 *
 * @see ValidateValuesType
 */
public class ValidateValues extends AbstractRegistryObject {
    /**
     * Optional. It stays null when the bound request has no authInfo, and is then omitted on
     * marshalling.
     */
    private AuthInfo authInfo;
    /**
     * Each vector must hold only objects of its named wrapper type, because marshalling casts
     * every element; an element of another type fails there with ClassCastException. A vector set
     * to null is treated like an empty one.
     */
    private Vector businessEntityVector = new Vector();
    private Vector businessServiceVector = new Vector();
    private Vector bindingTemplateVector = new Vector();
    private Vector tModelVector = new Vector();
    private Vector publisherAssertionVector = new Vector();

    public ValidateValues() {
    }

    /**
     * Binds the DOM element through the inherited unmarshaller and then copies it as construct
     * does. A binding failure surfaces as BindException before any field is set.
     */
    public ValidateValues(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * The argument must be a ValidateValuesType, otherwise the cast in construct throws
     * ClassCastException.
     */
    public ValidateValues(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Appends to the field vectors rather than replacing them. They start empty, so after
        // construction each holds the entities of its bound list in the same order.
        ValidateValuesType validateValues = (ValidateValuesType) object;
        if (validateValues.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(validateValues.getAuthInfo()));
        }
        List list = validateValues.getBusinessEntity();
        for (int i = 0; i < list.size(); i++)
            businessEntityVector.add(new BusinessEntity(list.get(i)));
        list = validateValues.getBusinessService();
        for (int i = 0; i < list.size(); i++)
            businessServiceVector.add(new BusinessService(list.get(i)));
        list = validateValues.getBindingTemplate();
        for (int i = 0; i < list.size(); i++)
            bindingTemplateVector.add(new BindingTemplate(list.get(i)));
        list = validateValues.getTModel();
        for (int i = 0; i < list.size(); i++)
            tModelVector.add(new TModel(list.get(i)));
        list = validateValues.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++)
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
    }

    /**
     * The schema has a choice: entities of exactly one kind, at least one of them.
     */
    public ValidateValuesType getMarshallingObject() throws BindException {
        ValidateValuesType validateValues = getValueSetObjectFactory().createValidateValuesType();
        // An AuthInfo whose value is null is dropped as if absent.
        if (authInfo != null && authInfo.getValue() != null) {
            validateValues.setAuthInfo(authInfo.getValue());
        }
        // Counts how many of the five vectors are non-empty; a null or empty vector adds nothing.
        // Each non-empty vector is marshalled in full before the count is checked, so a failure
        // inside an entity's own marshalling is reported first.
        int kinds = 0;
        if (businessEntityVector != null && !businessEntityVector.isEmpty()) {
            kinds++;
            for (int i = 0; i < businessEntityVector.size(); i++)
                validateValues.getBusinessEntity().add(((BusinessEntity) businessEntityVector.get(i)).getMarshallingObject());
        }
        if (businessServiceVector != null && !businessServiceVector.isEmpty()) {
            kinds++;
            for (int i = 0; i < businessServiceVector.size(); i++)
                validateValues.getBusinessService().add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
        }
        if (bindingTemplateVector != null && !bindingTemplateVector.isEmpty()) {
            kinds++;
            for (int i = 0; i < bindingTemplateVector.size(); i++)
                validateValues.getBindingTemplate().add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
        }
        if (tModelVector != null && !tModelVector.isEmpty()) {
            kinds++;
            for (int i = 0; i < tModelVector.size(); i++)
                validateValues.getTModel().add(((TModel) tModelVector.get(i)).getMarshallingObject());
        }
        if (publisherAssertionVector != null && !publisherAssertionVector.isEmpty()) {
            kinds++;
            for (int i = 0; i < publisherAssertionVector.size(); i++)
                validateValues.getPublisherAssertion().add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
        }
        // Zero kinds and more than one kind both fail. For example, two businessEntity and one
        // tModel give kinds = 2 and throw, while five tModels alone give kinds = 1 and pass.
        if (kinds != 1) {
            throw new BindException("The entities to validate must be of exactly one kind: 'businessEntity', 'businessService', 'bindingTemplate', 'tModel' or 'publisherAssertion'.");
        }
        return validateValues;
    }

    /**
     * Wraps the marshalled type in the validate_values element from the value-set factory, so the
     * same one-kind check applies first.
     */
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getValueSetObjectFactory().createValidateValues(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Null when no token is set; otherwise whatever value the AuthInfo holds, which may itself be
     * null.
     */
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
     * Returns the live vector, not a copy, so adding to it changes what getMarshallingObject
     * emits.
     */
    public Vector getBusinessEntityVector() {
        return businessEntityVector;
    }

    /**
     * Stores the given vector by reference. Null is accepted and marshals as an absent kind.
     */
    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    }

    public Vector getBusinessServiceVector() {
        return businessServiceVector;
    }

    public void setBusinessServiceVector(Vector businessServiceVector) {
        this.businessServiceVector = businessServiceVector;
    }

    public Vector getBindingTemplateVector() {
        return bindingTemplateVector;
    }

    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    }

    public Vector getTModelVector() {
        return tModelVector;
    }

    public void setTModelVector(Vector tModelVector) {
        this.tModelVector = tModelVector;
    }

    public Vector getPublisherAssertionVector() {
        return publisherAssertionVector;
    }

    public void setPublisherAssertionVector(Vector publisherAssertionVector) {
        this.publisherAssertionVector = publisherAssertionVector;
    }
}
