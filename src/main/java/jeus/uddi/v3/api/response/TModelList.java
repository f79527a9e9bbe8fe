/*
 * Maps a find_tModel result between its bound TModelListType and three held values: an optional
 * ListDescription, an optional TModelInfos and a truncated flag. Reading converts each present
 * child into its wrapper type and copies the flag. Marshalling writes only the children that are
 * set, delegating to their own getMarshallingObject, and passes the flag through. A TModelInfos
 * that is set but holds no entries makes marshalling fail with the BindException from TModelInfos.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelListType;


import org.w3c.dom.Element;

/**
 * Response of find_tModel: the TModelInfos found (null when none), with a ListDescription
 * when the registry pages the result.
 *
 * @see TModelListType
 */
public class TModelList extends AbstractRegistryObject {
    private ListDescription listDescription;
    private TModelInfos tModelInfos;
    /**
     * Boxed so that an unset flag can be told apart from false; isTruncated folds the unset case
     * into false, and setTruncated can only store true or false, never unset again.
     */
    private Boolean truncated;

    public TModelList() {
    }

    public TModelList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModelList(Object object) {
        construct(object);
    }

    /**
     * tModelInfos stays null when nothing was found.
     */
    private void construct(Object object) {
        TModelListType tModelList = (TModelListType) object;
        if (tModelList.getListDescription() != null) {
            setListDescription(new ListDescription(tModelList.getListDescription()));
        }
        if (tModelList.getTModelInfos() != null) {
            setTModelInfos(new TModelInfos(tModelList.getTModelInfos()));
        }
        // Copied as read, with no default applied.
        truncated = tModelList.isTruncated();
    }

    public TModelListType getMarshallingObject() throws BindException {
        TModelListType tModelList = getObjectFactory().createTModelListType();
        if (listDescription != null) {
            tModelList.setListDescription(listDescription.getMarshallingObject());
        }
        // Left out when null, which is how an empty result is written; a TModelInfos with no
        // entries is rejected instead.
        if (tModelInfos != null) {
            tModelList.setTModelInfos(tModelInfos.getMarshallingObject());
        }
        // The stored Boolean is passed as it stands; no default is applied here.
        tModelList.setTruncated(truncated);
        return tModelList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelList(getMarshallingObject());
    }

    public ListDescription getListDescription() {
        return listDescription;
    }

    public void setListDescription(ListDescription listDescription) {
        this.listDescription = listDescription;
    }

    public TModelInfos getTModelInfos() {
        return tModelInfos;
    }

    public void setTModelInfos(TModelInfos tModelInfos) {
        this.tModelInfos = tModelInfos;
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
