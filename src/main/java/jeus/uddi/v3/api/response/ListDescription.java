/*
 * Carries three paging counters between a ListDescriptionType and plain int fields. They are
 * copied one for one when reading and when writing, with no check on their values or on how they
 * relate to each other.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ListDescriptionType;

import org.w3c.dom.Element;

/**
 * How a paged result relates to the whole: includeCount entries returned out of actualCount,
 * starting at listHead (1-based). Pass listHead + includeCount as the next call's listHead to
 * read on.
 *
 * @see ListDescriptionType
 */
public class ListDescription extends AbstractRegistryObject {
    /**
     * All three counters default to 0 with the no-argument constructor, and getMarshallingObject
     * writes those zeros unchanged.
     */
    private int includeCount;
    private int actualCount;
    private int listHead;

    public ListDescription() {
    }

    public ListDescription(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ListDescription(Object object) {
        construct(object);
    }

    /**
     * Reads the three counters from a ListDescriptionType. Any other type passed as object fails
     * the cast with ClassCastException.
     */
    private void construct(Object object) {
        ListDescriptionType listDescription = (ListDescriptionType) object;
        setIncludeCount(listDescription.getIncludeCount());
        setActualCount(listDescription.getActualCount());
        setListHead(listDescription.getListHead());
    }

    /**
     * Unlike the other response classes, this does no required-field check. For example, listHead
     * 1, includeCount 10 and actualCount 25 are written exactly as set, and the caller works out
     * the next listHead (11).
     */
    public ListDescriptionType getMarshallingObject() throws BindException {
        ListDescriptionType listDescription = getObjectFactory().createListDescriptionType();
        listDescription.setIncludeCount(includeCount);
        listDescription.setActualCount(actualCount);
        listDescription.setListHead(listHead);
        return listDescription;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createListDescription(getMarshallingObject());
    }

    public int getIncludeCount() {
        return includeCount;
    }

    public void setIncludeCount(int includeCount) {
        this.includeCount = includeCount;
    }

    public int getActualCount() {
        return actualCount;
    }

    public void setActualCount(int actualCount) {
        this.actualCount = actualCount;
    }

    public int getListHead() {
        return listHead;
    }

    public void setListHead(int listHead) {
        this.listHead = listHead;
    }
}
