/*
 * Holds a find_tModel inquiry request and converts it between the JAXB binding type FindTModelType
 * and this object model. The constructors take a DOM element to unmarshal or a binding object, and
 * construct copies each present part into its wrapper type. getMarshallingObject reverses that,
 * writing only the non-null parts plus the generic attribute and maxRows. Every search part is
 * optional, so nothing is checked before marshalling.
 */
package jeus.uddi.v2.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.IdentifierBag;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindTModelType;

import org.w3c.dom.Element;

/**
 * The find_tModel message finds tModels by name (a leading match unless exactNameMatch is asked),
 * identifiers and categories. Every part is optional.<br/>
 * 
 * <b>Java Element</b> find_tModel.element, type: {@link FindTModelType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="find_tModel"> <sequence> <element ref="findQualifiers" minOccurs="0"/>
 * <element ref="name" minOccurs="0"/> <element ref="identifierBag" minOccurs="0"/> <element ref="categoryBag" minOccurs="0"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> <attribute name="maxRows" type="int" use="optional"/>
 * </complexType> </xmp></blockquote>
 * 
 * @see FindTModelType
 */
public class FindTModel extends AbstractRegistryObject {
    private FindQualifiers findQualifiers;
    private Name name;
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;
    /**
     * Kept as an Integer so an unset limit stays null; the null is handed to the binding object as
     * is, while the int getter maps it to 0.
     */
    private Integer maxRows;

    public FindTModel() {
    }

    /**
     * The unmarshalled result is cast to FindTModelType in construct, so an element of another
     * message type fails with ClassCastException.
     */
    public FindTModel(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public FindTModel(Object object) {
        construct(object);
    }

    /**
     * Parts that are null in the binding object leave the matching field null rather than creating
     * empty wrappers.
     */
    private void construct(Object object) {
        FindTModelType findTModel = (FindTModelType) object;
        if (findTModel.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findTModel.getFindQualifiers()));
        }
        if (findTModel.getName() != null) {
            setName(new Name(findTModel.getName()));
        }
        if (findTModel.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(findTModel.getIdentifierBag()));
        }
        if (findTModel.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findTModel.getCategoryBag()));
        }
        // Copied unconditionally, so a request without maxRows keeps null here.
        maxRows = findTModel.getMaxRows();
    }

    @Override
    public FindTModelType getMarshallingObject() throws BindException {
        FindTModelType findTModel = getObjectFactory().createFindTModelType();

        findTModel.setGeneric("2.0");
        if (findQualifiers != null) {
            findTModel.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        if (name != null) {
            findTModel.setName(name.getMarshallingObject());
        }
        if (identifierBag != null) {
            findTModel.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            findTModel.setCategoryBag(categoryBag.getMarshallingObject());
        }
        // A null maxRows is passed through, but after setMaxRows(0) the value 0 is written, even
        // though getMaxRows reports 0 in both cases.
        findTModel.setMaxRows(maxRows);
        return findTModel;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Wraps the binding object in the find_tModel root element so it can be marshalled as a
        // complete message.
        return getObjectFactory().createFindTModel(getMarshallingObject());
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    /**
     * Null leaves the name out of the search.
     */
    public void setName(String name) {
        this.name = name == null ? null : new Name(name);
    }

    public IdentifierBag getIdentifierBag() {
        return identifierBag;
    }

    public void setIdentifierBag(IdentifierBag identifierBag) {
        this.identifierBag = identifierBag;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // Always stores a non-null value, so once set, no setter returns maxRows to null.
        this.maxRows = Integer.valueOf(maxRows);
    }
}
