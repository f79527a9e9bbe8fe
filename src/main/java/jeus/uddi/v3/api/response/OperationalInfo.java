/*
 * Holds the operational data of one registry entity: its key, three timestamps, a node ID and an
 * authorized name. Reading copies each field of an OperationalInfoType through its setter with no
 * checks. Writing requires only entityKey, so any other field may be null and is passed on as
 * null.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.OperationalInfoType;

import org.w3c.dom.Element;

/**
 * The operational information of one entity: when it was created and last changed (itself, and
 * including its children), on which node, and by which publisher (authorizedName). The
 * entityKey is required.
 *
 * @see OperationalInfoType
 */
public class OperationalInfo extends AbstractRegistryObject {
    private String entityKey;
    /**
     * The setters store the calendar instances and the getters return them without copying. A
     * change made to a calendar taken from a getter therefore changes this object's value.
     */
    private XMLGregorianCalendar created;
    private XMLGregorianCalendar modified;
    private XMLGregorianCalendar modifiedIncludingChildren;
    private String nodeID;
    private String authorizedName;

    public OperationalInfo() {
    }

    public OperationalInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public OperationalInfo(Object object) {
        construct(object);
    }

    /**
     * Sets all six fields from the binding object, so any field absent from the input becomes null
     * here.
     */
    private void construct(Object object) {
        OperationalInfoType operationalInfo = (OperationalInfoType) object;
        setEntityKey(operationalInfo.getEntityKey());
        setCreated(operationalInfo.getCreated());
        setModified(operationalInfo.getModified());
        setModifiedIncludingChildren(operationalInfo.getModifiedIncludingChildren());
        setNodeID(operationalInfo.getNodeID());
        setAuthorizedName(operationalInfo.getAuthorizedName());
    }

    public OperationalInfoType getMarshallingObject() throws BindException {
        OperationalInfoType operationalInfo = getObjectFactory().createOperationalInfoType();
        // The check runs after the factory call but before any setter. A missing entityKey throws
        // BindException and the half-built type is dropped. Null timestamps, nodeID and
        // authorizedName are not checked.
        if (entityKey == null) {
            throw new BindException("The attribute 'entityKey' is a required field.: 'entityKey' must not be null.");
        }
        operationalInfo.setEntityKey(entityKey);
        operationalInfo.setCreated(created);
        operationalInfo.setModified(modified);
        operationalInfo.setModifiedIncludingChildren(modifiedIncludingChildren);
        operationalInfo.setNodeID(nodeID);
        operationalInfo.setAuthorizedName(authorizedName);
        return operationalInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createOperationalInfo(getMarshallingObject());
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public XMLGregorianCalendar getCreated() {
        return created;
    }

    public void setCreated(XMLGregorianCalendar created) {
        this.created = created;
    }

    public XMLGregorianCalendar getModified() {
        return modified;
    }

    public void setModified(XMLGregorianCalendar modified) {
        this.modified = modified;
    }

    public XMLGregorianCalendar getModifiedIncludingChildren() {
        return modifiedIncludingChildren;
    }

    public void setModifiedIncludingChildren(XMLGregorianCalendar modifiedIncludingChildren) {
        this.modifiedIncludingChildren = modifiedIncludingChildren;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getAuthorizedName() {
        return authorizedName;
    }

    public void setAuthorizedName(String authorizedName) {
        this.authorizedName = authorizedName;
    }
}
