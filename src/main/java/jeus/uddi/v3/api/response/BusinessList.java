/*
 * Wraps a businessList response, made of an optional ListDescription, an optional BusinessInfos
 * and a three-state truncated flag, and converts it to and from BusinessListType. Each part is
 * wrapped or marshalled only when present. Because BusinessInfos refuses to marshal when empty, an
 * empty result must be represented by leaving businessInfos null.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessListType;


import org.w3c.dom.Element;

/**
 * Response of find_business: the BusinessInfos found (null when none), with a
 * ListDescription when the registry pages the result.
 *
 * @see BusinessListType
 */
public class BusinessList extends AbstractRegistryObject {
    private ListDescription listDescription;
    private BusinessInfos businessInfos;
    /**
     * Null keeps the attribute absent on marshalling, while setTruncated writes an explicit value.
     */
    private Boolean truncated;

    public BusinessList() {
    }

    public BusinessList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessList(Object object) {
        construct(object);
    }

    /**
     * businessInfos stays null when nothing was found.
     */
    private void construct(Object object) {
        BusinessListType businessList = (BusinessListType) object;
        if (businessList.getListDescription() != null) {
            setListDescription(new ListDescription(businessList.getListDescription()));
        }
        if (businessList.getBusinessInfos() != null) {
            setBusinessInfos(new BusinessInfos(businessList.getBusinessInfos()));
        }
        // Copied as bound, null included, so an absent attribute survives a round trip.
        truncated = businessList.isTruncated();
    }

    public BusinessListType getMarshallingObject() throws BindException {
        BusinessListType businessList = getObjectFactory().createBusinessListType();
        if (listDescription != null) {
            businessList.setListDescription(listDescription.getMarshallingObject());
        }
        // A non-null but empty BusinessInfos throws from its own marshalling here. Set it to null
        // to send no entries.
        if (businessInfos != null) {
            businessList.setBusinessInfos(businessInfos.getMarshallingObject());
        }
        businessList.setTruncated(truncated);
        return businessList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessList(getMarshallingObject());
    }

    public ListDescription getListDescription() {
        return listDescription;
    }

    public void setListDescription(ListDescription listDescription) {
        this.listDescription = listDescription;
    }

    public BusinessInfos getBusinessInfos() {
        return businessInfos;
    }

    /**
     * An empty BusinessInfos set here makes marshalling fail, so pass null when there are no
     * results.
     */
    public void setBusinessInfos(BusinessInfos businessInfos) {
        this.businessInfos = businessInfos;
    }

    /**
     * True when the registry cut the result short; false when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}
