/*
 * Converts a related-businesses answer between its bound XML type and a plain object holding the
 * operator, the truncated text, the queried businessKey and an optional RelatedBusinessInfos.
 * Either unmarshalling constructor copies the three strings through construct and wraps the nested
 * list only when it is present. getMarshallingObject writes version 2.0 and rejects a null
 * operator, then a null businessKey, with BindException. When no RelatedBusinessInfos is set it
 * substitutes a factory-made list type. getMarshallingJAXBElement wraps the result.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessesListType;

import org.w3c.dom.Element;

/**
 * Response to find_relatedBusinesses: the operator, the truncated flag as text, the businessKey
 * asked about and the RelatedBusinessInfos found.
 */
public class RelatedBusinessesList extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    private String businessKey;
    /**
     * Stays null after unmarshalling when the answer carried no list.
     */
    private RelatedBusinessInfos relatedBusinessInfos;

    public RelatedBusinessesList() {
    }

    public RelatedBusinessesList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RelatedBusinessesList(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        // Any other object type throws ClassCastException here.
        RelatedBusinessesListType _list = (RelatedBusinessesListType) obj;
        setOperator(_list.getOperator());
        setTruncated(_list.getTruncated());
        setBusinessKey(_list.getBusinessKey());
        if (_list.getRelatedBusinessInfos() != null) {
            setRelatedBusinessInfos(new RelatedBusinessInfos(_list.getRelatedBusinessInfos()));
        }
    }

    public RelatedBusinessesListType getMarshallingObject() throws BindException {
        RelatedBusinessesListType _list = getObjectFactory().createRelatedBusinessesListType();
        _list.setGeneric("2.0");
        // Operator is checked before businessKey, so when both are null the message names only
        // operator.
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _list.setOperator(this.operator);
        _list.setTruncated(this.truncated);
        if (this.businessKey == null) {
            throw new BindException("The element 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        _list.setBusinessKey(this.businessKey);
        // The nested list element is always set: a null field gets a new factory-made type,
        // otherwise the wrapper's own marshalling runs and may throw for its entries.
        _list.setRelatedBusinessInfos(this.relatedBusinessInfos == null ? getObjectFactory().createRelatedBusinessInfosType()
                        : this.relatedBusinessInfos.getMarshallingObject());
        return _list;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessesList(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTruncated() {
        return this.truncated;
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    public String getBusinessKey() {
        return this.businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public RelatedBusinessInfos getRelatedBusinessInfos() {
        return this.relatedBusinessInfos;
    }

    public void setRelatedBusinessInfos(RelatedBusinessInfos relatedBusinessInfos) {
        this.relatedBusinessInfos = relatedBusinessInfos;
    }
}
