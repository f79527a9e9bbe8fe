/*
 * Converts a validate_values request between its generated binding object, ValidateValuesType, and
 * three Vectors of BusinessEntity, BusinessService and TModel wrappers. The Element and Object
 * constructors fill the Vectors through construct, wrapping each bound item. getMarshallingObject
 * goes the other way, enforcing the one-kind rule before turning each wrapper back into its bound
 * form, and getMarshallingJAXBElement adds the root element on top. The getters and setters share
 * the Vectors by reference, so callers edit them in place.
 */
package jeus.uddi.v2.api.request;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.v2.datatype.service.BusinessService;
import jeus.uddi.v2.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ValidateValuesType;

import org.w3c.dom.Element;

/**
 * The validate_values message asks a value-set provider to check the keyed references of
 * businessEntities, businessServices or tModels. One message carries one of the three kinds.<br/>
 * 
 * <b>Java Element</b> validate_values.element, type: {@link ValidateValuesType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="validate_values"> <choice> <element ref="businessEntity" minOccurs="0"
 * maxOccurs="unbounded"/> <element ref="businessService" minOccurs="0" maxOccurs="unbounded"/> <element ref="tModel" minOccurs="0"
 * maxOccurs="unbounded"/> </choice> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see ValidateValuesType
 */
public class ValidateValues extends AbstractRegistryObject {
    /**
     * Each Vector should hold wrappers of one type; marshalling casts every element to that type,
     * so an element of any other type raises ClassCastException.
     */
    private Vector businessEntityVector = new Vector();
    private Vector businessServiceVector = new Vector();
    private Vector tModelVector = new Vector();

    public ValidateValues() {
    }

    public ValidateValues(Element base) throws BindException {
        // construct casts the unmarshalled result to ValidateValuesType, so an element of another
        // message type fails there with ClassCastException rather than BindException.
        construct(getUnmarshalledObject(base));
    }

    public ValidateValues(Object object) {
        construct(object);
    }

    /**
     * Only the constructors call this, so it appends to the freshly created empty Vectors. A bound
     * message holding more than one kind is accepted here; only marshalling rejects it.
     */
    private void construct(Object object) {
        ValidateValuesType validateValues = (ValidateValuesType) object;
        List list = validateValues.getBusinessEntity();
        for (int i = 0; i < list.size(); i++) {
            businessEntityVector.add(new BusinessEntity(list.get(i)));
        }
        list = validateValues.getBusinessService();
        for (int i = 0; i < list.size(); i++) {
            businessServiceVector.add(new BusinessService(list.get(i)));
        }
        list = validateValues.getTModel();
        for (int i = 0; i < list.size(); i++) {
            tModelVector.add(new TModel(list.get(i)));
        }
    }

    /**
     * @throws BindException unless exactly one of the three lists has entries
     */
    @Override
    public ValidateValuesType getMarshallingObject() throws BindException {
        ValidateValuesType validateValues = getObjectFactory().createValidateValuesType();

        validateValues.setGeneric("2.0");
        // Counts the non-empty kinds. For example, three entities and nothing else give 1 and
        // pass; entities plus tModels give 2 and throw; three empty or null Vectors give 0 and
        // throw. The check runs before any list is filled.
        int kinds = (isEmpty(businessEntityVector) ? 0 : 1) + (isEmpty(businessServiceVector) ? 0 : 1) + (isEmpty(tModelVector) ? 0 : 1);
        if (kinds != 1) {
            throw new BindException("Exactly one of the elements 'businessEntity', 'businessService' and 'tModel' must appear.");
        }
        if (!isEmpty(businessEntityVector)) {
            List list = validateValues.getBusinessEntity();
            for (int i = 0; i < businessEntityVector.size(); i++) {
                // A BindException from any one entity's own marshalling propagates and abandons
                // the whole message.
                list.add(((BusinessEntity) businessEntityVector.get(i)).getMarshallingObject());
            }
        }
        if (!isEmpty(businessServiceVector)) {
            List list = validateValues.getBusinessService();
            for (int i = 0; i < businessServiceVector.size(); i++) {
                list.add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
            }
        }
        if (!isEmpty(tModelVector)) {
            List list = validateValues.getTModel();
            for (int i = 0; i < tModelVector.size(); i++) {
                list.add(((TModel) tModelVector.get(i)).getMarshallingObject());
            }
        }
        return validateValues;
    }

    /**
     * A Vector set to null counts the same as an empty one.
     */
    private static boolean isEmpty(Vector vector) {
        return vector == null || vector.isEmpty();
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Marshals afresh on each call, so later edits to the Vectors show up in the result.
        return getObjectFactory().createValidateValues(getMarshallingObject());
    }

    public Vector getBusinessEntityVector() {
        return businessEntityVector;
    }

    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    }

    public Vector getBusinessServiceVector() {
        return businessServiceVector;
    }

    public void setBusinessServiceVector(Vector businessServiceVector) {
        this.businessServiceVector = businessServiceVector;
    }

    public Vector getTModelVector() {
        return tModelVector;
    }

    public void setTModelVector(Vector tModelVector) {
        this.tModelVector = tModelVector;
    }
}
