package jeus.uddi.client;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An error the registry answered with: a SOAP Fault (carrying a dispositionReport in its detail,
 * or only a faultstring), or a dispositionReport whose result has an errno other than 0. The
 * message is the errCode, errno and errInfo of the first failed result, or the faultstring.
 */
public class CommonUDDIException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

    private int errno = -1;
    private String errCode;
    private String errInfo;
    private String faultString;

    public CommonUDDIException(Element element) {
        if (element == null) {
            return;
        }
        Element report = "dispositionReport".equals(localName(element)) ? element : firstDescendant(element, "dispositionReport");
        Element result = report == null ? null : failedResult(report);
        if (result != null) {
            errno = parseErrno(result.getAttribute("errno"));
            Element info = firstDescendant(result, "errInfo");
            if (info != null) {
                errCode = info.getAttribute("errCode");
                errInfo = info.getTextContent().trim();
            }
        }
        if (isFault(element)) {
            Element text = firstDescendant(element, "faultstring");
            if (text == null) {
                text = firstDescendant(element, "Text");
            }
            faultString = text == null ? null : text.getTextContent().trim();
        }
    }

    /**
     * Whether the answer is an error: a SOAP Fault, or a dispositionReport with a result whose
     * errno is not 0. Null, a success report (errno 0) and any other element are no error.
     */
    public static boolean isValidElement(Element element) {
        if (element == null) {
            return false;
        }
        if (isFault(element)) {
            return true;
        }
        if ("dispositionReport".equals(localName(element))) {
            Element result = failedResult(element);
            return result != null && parseErrno(result.getAttribute("errno")) != 0;
        }
        return false;
    }

    /** The errno of the failed result, or -1 when the answer carried none. */
    public int getErrno() {
        return errno;
    }

    /** The errCode of the failed result (such as E_unknownUser), or null. */
    public String getErrCode() {
        return errCode;
    }

    @Override
    public String getMessage() {
        if (errno != -1) {
            StringBuilder text = new StringBuilder();
            if (errCode != null && errCode.length() > 0) {
                text.append(errCode).append(' ');
            }
            text.append("(errno=").append(errno).append(')');
            if (errInfo != null && errInfo.length() > 0) {
                text.append(": ").append(errInfo);
            }
            return text.toString();
        }
        return faultString;
    }

    private static boolean isFault(Element element) {
        String ns = element.getNamespaceURI();
        return "Fault".equals(localName(element)) && (SOAP11_NS.equals(ns) || SOAP12_NS.equals(ns));
    }

    /** The first result with an errno other than 0, else the first result, else null. */
    private static Element failedResult(Element report) {
        Element first = null;
        for (Node child = report.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && "result".equals(localName(child))) {
                Element result = (Element) child;
                if (parseErrno(result.getAttribute("errno")) != 0) {
                    return result;
                }
                if (first == null) {
                    first = result;
                }
            }
        }
        return first;
    }

    private static int parseErrno(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static Element firstDescendant(Element element, String localName) {
        NodeList list = element.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            name = name.substring(name.indexOf(':') + 1);
        }
        return name;
    }
}
