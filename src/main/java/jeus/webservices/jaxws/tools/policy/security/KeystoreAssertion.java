/*
 * Writes keystore and truststore elements into a binding policy, choosing server-side or
 * client-side element names from isServerside. generate calls one of four private builders for
 * each non-null store. Each builder copies the store's file settings (alias, password, key type,
 * filename) into attributes of an element marked private, and returns null when the store has no
 * keystore file set.
 */
package jeus.webservices.jaxws.tools.policy.security;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.KeyTruststoreFileType;
import jeus.xml.binding.jeusDD.KeyTruststoreType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KeystoreAssertion extends AbstractSecurityPolicy {

    protected final String defaultCallbackHandler = "jeus.webservices.wsit.xwss.DefaultCallbackHandler";

    private KeyTruststoreType keystore;
    private KeyTruststoreType truststore;

    public KeystoreAssertion(final boolean isServerside, final Document wsdlDocument, KeyTruststoreType keystore, KeyTruststoreType truststore) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.keystore = keystore;
        this.truststore = truststore;
    }

    public void generate(Element bindingPolicyElement) {
        // On each side the keystore is handled before the truststore, so when both are given the
        // keystore element precedes the truststore element.
        if (isServerside) {
            if (keystore != null) {
                final Element keyStoreServer = keyStoreServer(keystore);
                appendChild(bindingPolicyElement, keyStoreServer);
            }

            if (truststore != null) {
                final Element trustStoreServer = trustStoreServer(truststore);
                appendChild(bindingPolicyElement, trustStoreServer);
            }
        } else {
            if (keystore != null) {
                final Element keyStoreClient = keyStoreClient(keystore);
                appendChild(bindingPolicyElement, keyStoreClient);
            }

            if (truststore != null) {
                final Element trustStoreClient = trustStoreClient(truststore);
                appendChild(bindingPolicyElement, trustStoreClient);
            }
        }
    }

    /**
     * Builds the server keystore element from the store's file settings when a keystore file is
     * set; otherwise the result is null.
     */
    private Element keyStoreServer(final KeyTruststoreType keyStore) {

        if (keyStore.isSetKeystoreFile()) {
            final KeyTruststoreFileType keystoreFile = keyStore.getKeystoreFile();

            final QName keyStoreServer = WsToolsConstant.keyStoreServer;
            final Element element = wsdlDocument.createElementNS(keyStoreServer.getNamespaceURI(), keyStoreServer.getLocalPart());
            // All four store builders set the visibility attribute, in the wsit policy namespace,
            // to private.
            element.setAttributeNS("http://java.sun.com/xml/ns/wsit/policy", "visibility", "private");
            // The keystore builders write the alias as alias, whereas both truststore builders
            // write it as peeralias.
            element.setAttribute("alias", keystoreFile.getAlias());
            element.setAttribute("storepass", keystoreFile.getKeystorePassword());
            String keyType = keystoreFile.getKeyType();
            // A null or empty key type falls back to getDefaultKeyType, so a file entry with
            // keyType "" writes the default into the type attribute. All four builders apply this
            // same rule.
            if (keyType == null || keyType.equals("")) {
                keyType = keystoreFile.getDefaultKeyType();
            }
            element.setAttribute("type", keyType);
            element.setAttribute("location", keystoreFile.getKeystoreFilename());

            return element;
        } else {
            keyStore.getKeystoreCallbackhandler();
        }

        return null;
    }


    /**
     * Same construction as keyStoreServer except for the element QName, which is keyStoreClient
     * instead of keyStoreServer.
     */
    private Element keyStoreClient(final KeyTruststoreType keyStore) {

        if (keyStore.isSetKeystoreFile()) {
            final KeyTruststoreFileType keystoreFile = keyStore.getKeystoreFile();

            final QName keyStoreClient = WsToolsConstant.keyStoreClient;
            final Element element = wsdlDocument.createElementNS(keyStoreClient.getNamespaceURI(), keyStoreClient.getLocalPart());
            element.setAttributeNS("http://java.sun.com/xml/ns/wsit/policy", "visibility", "private");
            element.setAttribute("alias", keystoreFile.getAlias());
            element.setAttribute("storepass", keystoreFile.getKeystorePassword());
            String keyType = keystoreFile.getKeyType();
            if (keyType == null || keyType.equals("")) {
                keyType = keystoreFile.getDefaultKeyType();
            }
            element.setAttribute("type", keyType);
            element.setAttribute("location", keystoreFile.getKeystoreFilename());

            return element;
        } else {
            // a keystore given through a callback handler produces no element
            keyStore.getKeystoreCallbackhandler();
        }

        return null;
    }

    private Element trustStoreServer(final KeyTruststoreType trustStore) {

        if (trustStore.isSetKeystoreFile()) {
            final KeyTruststoreFileType truststoreFile = trustStore.getKeystoreFile();

            final QName keyStore = WsToolsConstant.trustStoreServer;
            final Element element = wsdlDocument.createElementNS(keyStore.getNamespaceURI(), keyStore.getLocalPart());
            element.setAttributeNS("http://java.sun.com/xml/ns/wsit/policy", "visibility", "private");


            final String alias = truststoreFile.getAlias();
            // Unlike the client truststore, the server truststore writes peeralias only for a
            // non-empty alias. An alias of "" or null leaves the attribute out entirely.
            if (alias != null && !alias.equals("") && alias.length() > 0) {
                element.setAttribute("peeralias", truststoreFile.getAlias());
            }

            element.setAttribute("storepass", truststoreFile.getKeystorePassword());
            String keyType = truststoreFile.getKeyType();
            if (keyType == null || keyType.equals("")) {
                keyType = truststoreFile.getDefaultKeyType();
            }
            element.setAttribute("type", keyType);
            element.setAttribute("location", truststoreFile.getKeystoreFilename());

            return element;
        } else {
            trustStore.getKeystoreCallbackhandler();
        }

        return null;
    }

    private Element trustStoreClient(final KeyTruststoreType trustStore) {

        if (trustStore.isSetKeystoreFile()) {
            final KeyTruststoreFileType truststoreFile = trustStore.getKeystoreFile();

            final QName keyStore = WsToolsConstant.trustStoreClient;
            final Element element = wsdlDocument.createElementNS(keyStore.getNamespaceURI(), keyStore.getLocalPart());
            element.setAttributeNS("http://java.sun.com/xml/ns/wsit/policy", "visibility", "private");
            // The client truststore writes peeralias without checking what getAlias returns.
            element.setAttribute("peeralias", truststoreFile.getAlias());
            element.setAttribute("storepass", truststoreFile.getKeystorePassword());
            String keyType = truststoreFile.getKeyType();
            if (keyType == null || keyType.equals("")) {
                keyType = truststoreFile.getDefaultKeyType();
            }
            element.setAttribute("type", keyType);
            element.setAttribute("location", truststoreFile.getKeystoreFilename());

            return element;
        } else {
            trustStore.getKeystoreCallbackhandler();
        }

        return null;
    }
}
