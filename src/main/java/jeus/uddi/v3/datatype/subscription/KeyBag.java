/*
 * Carries the keys of a brief subscription result between this object and a bound KeyBagType.
 * construct loads all four key lists and the deleted flag as they come; getMarshallingObject
 * copies each non-empty list into a fresh bound object, counting how many kinds were present, and
 * fails unless the count is exactly one.
 */
package jeus.uddi.v3.datatype.subscription;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.KeyBagType;

import org.w3c.dom.Element;

/**
 * The keys a brief subscription result carries instead of the entities: keys of one kind
 * (tModel, business, service or binding), and whether those entities were deleted.
 *
 * @see KeyBagType
 */
public class KeyBag extends AbstractRegistryObject {
    private boolean deleted;
    /**
     * Each of the four vectors holds key strings of one kind; at marshalling time exactly one of
     * them may be non-empty.
     */
    private Vector tModelKeyStrings = new Vector();
    private Vector businessKeyStrings = new Vector();
    private Vector serviceKeyStrings = new Vector();
    private Vector bindingKeyStrings = new Vector();

    public KeyBag() {
    }

    public KeyBag(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public KeyBag(Object object) {
        construct(object);
    }

    /**
     * All four lists are copied without the one-kind check, so a bag read with several kinds loads
     * but cannot be marshalled again.
     */
    private void construct(Object object) {
        KeyBagType keyBag = (KeyBagType) object;
        setDeleted(keyBag.isDeleted());
        tModelKeyStrings.addAll(keyBag.getTModelKey());
        businessKeyStrings.addAll(keyBag.getBusinessKey());
        serviceKeyStrings.addAll(keyBag.getServiceKey());
        bindingKeyStrings.addAll(keyBag.getBindingKey());
    }

    /**
     * The schema allows keys of one kind only; a bag with keys of several kinds or none fails.
     */
    public KeyBagType getMarshallingObject() throws BindException {
        KeyBagType keyBag = getSubscriptionObjectFactory().createKeyBagType();
        keyBag.setDeleted(deleted);
        // All four copy calls run before the check. Example: tModel keys ["k1"] and the rest empty
        // gives 1+0+0+0 = 1 and passes; tModel and business keys both present gives 2 and throws;
        // all empty gives 0 and throws.
        int kinds = copy(tModelKeyStrings, keyBag.getTModelKey()) + copy(businessKeyStrings, keyBag.getBusinessKey())
                + copy(serviceKeyStrings, keyBag.getServiceKey()) + copy(bindingKeyStrings, keyBag.getBindingKey());
        if (kinds != 1) {
            throw new BindException("A keyBag holds keys of exactly one kind: tModelKey, businessKey, serviceKey or bindingKey.");
        }
        return keyBag;
    }

    /** Copies the keys and returns 1 when there were any. */
    private static int copy(Vector keys, List target) {
        // A vector set to null counts as empty, just like a vector with no entries.
        if (keys == null || keys.isEmpty()) {
            return 0;
        }
        target.addAll(keys);
        return 1;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createKeyBag(getMarshallingObject());
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns the live vector; adding to it changes what is marshalled next.
     */
    public Vector getTModelKeyStrings() {
        return tModelKeyStrings;
    }

    public void setTModelKeyStrings(Vector tModelKeyStrings) {
        this.tModelKeyStrings = tModelKeyStrings;
    }

    public Vector getBusinessKeyStrings() {
        return businessKeyStrings;
    }

    public void setBusinessKeyStrings(Vector businessKeyStrings) {
        this.businessKeyStrings = businessKeyStrings;
    }

    public Vector getServiceKeyStrings() {
        return serviceKeyStrings;
    }

    public void setServiceKeyStrings(Vector serviceKeyStrings) {
        this.serviceKeyStrings = serviceKeyStrings;
    }

    public Vector getBindingKeyStrings() {
        return bindingKeyStrings;
    }

    public void setBindingKeyStrings(Vector bindingKeyStrings) {
        this.bindingKeyStrings = bindingKeyStrings;
    }
}
