/*
 * Converts a find result between its JAXB binding type and this object, holding an optional page
 * description, the found service summaries and a truncated flag. construct wraps the description
 * and summaries only when present, and getMarshallingObject writes them back only when set, so
 * optional parts survive a read and write unchanged.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ServiceListType;


import org.w3c.dom.Element;

/**
 * Response of find_service: the ServiceInfos found (null when none), with a ListDescription
 * when the registry pages the result.
 *
 * @see ServiceListType
 */
public class ServiceList extends AbstractRegistryObject {
    private ListDescription listDescription;
    private ServiceInfos serviceInfos;
    /**
     * Null means the truncated attribute was absent; getMarshallingObject passes it through
     * unchanged, while isTruncated reads null as false.
     */
    private Boolean truncated;

    /**
     * Leaves every part null; such an object marshals to a list with no description, no entries
     * and no truncated attribute.
     */
    public ServiceList() {
    }

    public ServiceList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ServiceList(Object object) {
        construct(object);
    }

    /**
     * serviceInfos stays null when nothing was found.
     */
    private void construct(Object object) {
        ServiceListType serviceList = (ServiceListType) object;
        if (serviceList.getListDescription() != null) {
            setListDescription(new ListDescription(serviceList.getListDescription()));
        }
        if (serviceList.getServiceInfos() != null) {
            setServiceInfos(new ServiceInfos(serviceList.getServiceInfos()));
        }
        truncated = serviceList.isTruncated();
    }

    public ServiceListType getMarshallingObject() throws BindException {
        ServiceListType serviceList = getObjectFactory().createServiceListType();
        if (listDescription != null) {
            serviceList.setListDescription(listDescription.getMarshallingObject());
        }
        if (serviceInfos != null) {
            // A ServiceInfos with no entries throws BindException here, so when nothing was found
            // the field must be left null rather than set to an empty ServiceInfos.
            serviceList.setServiceInfos(serviceInfos.getMarshallingObject());
        }
        serviceList.setTruncated(truncated);
        return serviceList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceList(getMarshallingObject());
    }

    public ListDescription getListDescription() {
        return listDescription;
    }

    public void setListDescription(ListDescription listDescription) {
        this.listDescription = listDescription;
    }

    public ServiceInfos getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(ServiceInfos serviceInfos) {
        this.serviceInfos = serviceInfos;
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
