/*
 * Assembles a find_relatedBusinesses answer from an optional ListDescription, the businessKey and
 * an optional RelatedBusinessInfos, plus a truncated flag. Reading builds each optional part only
 * when it is present. Writing marshals the list description, checks the businessKey and then
 * marshals the related infos, so failures surface in that order. Because RelatedBusinessInfos
 * refuses to marshal when empty, an answer with no related businesses must leave
 * relatedBusinessInfos null rather than hold an empty one.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.RelatedBusinessesListType;

import org.w3c.dom.Element;

/**
 * Response of find_relatedBusinesses: the business asked about (businessKey, required) and the
 * RelatedBusinessInfos found (null when none), with a ListDescription when paged.
 *
 * @see RelatedBusinessesListType
 */
public class RelatedBusinessesList extends AbstractRegistryObject {
    /**
     * Null when the answer carried no paging data, in which case no listDescription element is
     * written.
     */
    private ListDescription listDescription;
    private String businessKey;
    private RelatedBusinessInfos relatedBusinessInfos;
    private Boolean truncated;

    public RelatedBusinessesList() {
    }

    public RelatedBusinessesList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RelatedBusinessesList(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        RelatedBusinessesListType relatedBusinessesList = (RelatedBusinessesListType) object;
        if (relatedBusinessesList.getListDescription() != null) {
            setListDescription(new ListDescription(relatedBusinessesList.getListDescription()));
        }
        // businessKey is copied without a check; a missing key is found only when marshalling.
        setBusinessKey(relatedBusinessesList.getBusinessKey());
        if (relatedBusinessesList.getRelatedBusinessInfos() != null) {
            setRelatedBusinessInfos(new RelatedBusinessInfos(relatedBusinessesList.getRelatedBusinessInfos()));
        }
        truncated = relatedBusinessesList.isTruncated();
    }

    public RelatedBusinessesListType getMarshallingObject() throws BindException {
        RelatedBusinessesListType relatedBusinessesList = getObjectFactory().createRelatedBusinessesListType();
        // ListDescription marshalling does no checks of its own. The first failure this method can
        // raise is therefore the businessKey check below, or a BindException from the related
        // infos.
        if (listDescription != null) {
            relatedBusinessesList.setListDescription(listDescription.getMarshallingObject());
        }
        if (businessKey == null) {
            throw new BindException("The element 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        relatedBusinessesList.setBusinessKey(businessKey);
        if (relatedBusinessInfos != null) {
            relatedBusinessesList.setRelatedBusinessInfos(relatedBusinessInfos.getMarshallingObject());
        }
        // A null flag is passed through, so an unset value stays absent, while setTruncated(false)
        // writes an explicit false.
        relatedBusinessesList.setTruncated(truncated);
        return relatedBusinessesList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessesList(getMarshallingObject());
    }

    public ListDescription getListDescription() {
        return listDescription;
    }

    public void setListDescription(ListDescription listDescription) {
        this.listDescription = listDescription;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public RelatedBusinessInfos getRelatedBusinessInfos() {
        return relatedBusinessInfos;
    }

    public void setRelatedBusinessInfos(RelatedBusinessInfos relatedBusinessInfos) {
        this.relatedBusinessInfos = relatedBusinessInfos;
    }

    /**
     * False when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}
