/*
 * Static helpers for UDDI data: they check or enforce unique xml:lang codes in lists of Name or
 * Description objects, find the nearest namespace URI for a DOM element, and build a key for a
 * publisher assertion. The list helpers look only at the first element to choose a type and then
 * cast every element to it. The assertion key comes from the same UUIDTransformer that
 * MultiVersionSupport uses for key conversion.
 */
package jeus.uddi.judy.util;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.assertion.PublisherAssertion;
import org.apache.juddi.error.LanguageErrorException;

import java.util.Vector;

import jeus.uddi.judy.uuidgen.UUIDTransformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UDDIUtil
{

    private UDDIUtil()
    {
    }

    /**
     * Compares every pair i<j by exact, case-sensitive equals and throws on the first duplicate
     * code; null or blank codes never conflict. A null or empty list, or one whose first element
     * is neither type, passes unchecked.
     */
    public static void checkUniqueLang(Vector vec) throws LanguageErrorException
    {
        if (vec == null || vec.size() <= 0) return;

        Object obj = vec.elementAt(0);

        if (obj instanceof Name)
        {
            for (int i = 0; i < vec.size() - 1; i++)
            {
                String baseLang = ((Name) vec.elementAt(i)).getLanguageCode();
                if (baseLang != null && baseLang.trim().length() != 0)
                {
                    for (int j = i + 1; j < vec.size(); j++)
                    {
                        String newLang = ((Name) vec.elementAt(j)).getLanguageCode();
                        if (newLang == null || newLang.trim().length() == 0) continue;

                        if (baseLang.equals(newLang))
                            throw new LanguageErrorException("xml:lang attrinbute in a list of name elements SHOULD be unique. : " + baseLang);
                    }
                }
            }
        }
        else if (obj instanceof Description)
        {
            for (int i = 0; i < vec.size() - 1; i++)
            {
                String baseLang = ((Description) vec.elementAt(i)).getLanguageCode();
                if (baseLang != null && baseLang.trim().length() != 0)
                {
                    for (int j = i + 1; j < vec.size(); j++)
                    {
                        String newLang = ((Description) vec.elementAt(j)).getLanguageCode();
                        if (newLang == null || newLang.trim().length() == 0) continue;

                        if (baseLang.equals(newLang))
                            throw new LanguageErrorException("xml:lang attrinbute in a list of description elements SHOULD be unique. : " + baseLang);
                    }
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each non-blank code and removes later ones from the same
     * Vector. Example: codes [en, fr, en, null, fr] become [en, fr, null]. Null and blank codes
     * are all kept.
     */
    public static void removeMultipleLang(Vector vec)
    {
        if (vec == null || vec.size() <= 0) return;

        Object obj = vec.elementAt(0);

        if (obj instanceof Name)
        {
            // vec.size() is read again on every pass because removals shrink the list.
            for (int i = 0; i < vec.size() - 1; i++)
            {
                String baseLang = ((Name) vec.elementAt(i)).getLanguageCode();
                if (baseLang != null && baseLang.trim().length() != 0)
                {
                    for (int j = i + 1; j < vec.size(); )
                    {
                        String newLang = ((Name) vec.elementAt(j)).getLanguageCode();
                        if (newLang == null || newLang.trim().length() == 0)
                        {
                            j++;
                            continue;
                        }

                        // After a removal the next element shifts into index j, so j advances only
                        // when nothing is removed.
                        if (baseLang.equals(newLang))
                            vec.removeElementAt(j);
                        else
                            j++;
                    }
                }
            }
        }
        else if (obj instanceof Description)
        {
            for (int i = 0; i < vec.size() - 1; i++)
            {
                String baseLang = ((Description) vec.elementAt(i)).getLanguageCode();
                if (baseLang != null && baseLang.trim().length() != 0)
                {
                    for (int j = i + 1; j < vec.size(); )
                    {
                        String newLang = ((Description) vec.elementAt(j)).getLanguageCode();
                        if (newLang == null || newLang.trim().length() == 0)
                        {
                            j++;
                            continue;
                        }

                        if (baseLang.equals(newLang))
                            vec.removeElementAt(j);
                        else
                            j++;
                    }
                }
            }
        }
    }

    /**
     * Walks up from the element and returns the first non-blank namespace URI or literal xmlns
     * attribute. It returns null once the parent is the document node.
     */
    public static String getNamespaceURI(Element elmt)
    {
        Element prnt = elmt;

        while (true)
        {
            String uri = prnt.getNamespaceURI();
            // getAttribute gives an empty string for a missing attribute, which the blank check
            // below treats as absent.
            if (uri == null) uri = prnt.getAttribute("xmlns");

            if (uri != null && uri.trim().length() > 0) return uri;

            Node node = prnt.getParentNode();
            if (node.getNodeType() == Node.DOCUMENT_NODE) return null;

            prnt = (Element) node;
        }
    }

    public static String generateEntityKey(PublisherAssertion pa)
    {
        String fromKey = pa.getFromKey();
        String toKey = pa.getToKey();
        KeyedReference keyedRef = pa.getKeyedReference();

        // The tModel key, key name and key value are joined with no separators, and the from and
        // to keys are prepended, so the generated key depends only on these five strings in this
        // order.
        String uriKey = keyedRef.getTModelKey() + keyedRef.getKeyName() + keyedRef.getKeyValue();

        return MultiVersionSupport.SCHEME_UDDI + UUIDTransformer.getInstance().generateUUIDFromUDDIKey(fromKey + toKey + uriKey);
    }
}
