/*
 * Combines the business and tModel summaries of a get_registeredInfo answer with a truncated flag.
 * When reading, each part is wrapped in BusinessInfos or TModelInfos only if it is present. When
 * writing, only non-null parts are marshalled, so either part or both may be missing without an
 * error.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.RegisteredInfoType;

import org.w3c.dom.Element;

/**
 * Response of get_registeredInfo: the businesses and tModels the publisher owns (each null when
 * there is none).
 *
 * @see RegisteredInfoType
 */
public class RegisteredInfo extends AbstractRegistryObject {
    private BusinessInfos businessInfos;
    private TModelInfos tModelInfos;
    /**
     * Kept as a Boolean so that an absent attribute stays null and is written back absent;
     * isTruncated maps null to false.
     */
    private Boolean truncated;

    public RegisteredInfo() {
    }

    public RegisteredInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RegisteredInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        RegisteredInfoType registeredInfo = (RegisteredInfoType) object;
        // A null child leaves its field null rather than producing an empty wrapper, so callers
        // must check getBusinessInfos and getTModelInfos for null.
        if (registeredInfo.getBusinessInfos() != null) {
            setBusinessInfos(new BusinessInfos(registeredInfo.getBusinessInfos()));
        }
        if (registeredInfo.getTModelInfos() != null) {
            setTModelInfos(new TModelInfos(registeredInfo.getTModelInfos()));
        }
        truncated = registeredInfo.isTruncated();
    }

    public RegisteredInfoType getMarshallingObject() throws BindException {
        RegisteredInfoType registeredInfo = getObjectFactory().createRegisteredInfoType();
        // Any BindException raised by a child's own checks leaves this method unchanged, and no
        // RegisteredInfoType is returned.
        if (businessInfos != null) {
            registeredInfo.setBusinessInfos(businessInfos.getMarshallingObject());
        }
        if (tModelInfos != null) {
            registeredInfo.setTModelInfos(tModelInfos.getMarshallingObject());
        }
        registeredInfo.setTruncated(truncated);
        return registeredInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRegisteredInfo(getMarshallingObject());
    }

    public BusinessInfos getBusinessInfos() {
        return businessInfos;
    }

    public void setBusinessInfos(BusinessInfos businessInfos) {
        this.businessInfos = businessInfos;
    }

    public TModelInfos getTModelInfos() {
        return tModelInfos;
    }

    public void setTModelInfos(TModelInfos tModelInfos) {
        this.tModelInfos = tModelInfos;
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
