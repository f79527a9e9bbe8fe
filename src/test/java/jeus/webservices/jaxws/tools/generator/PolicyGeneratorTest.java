/*
 * Feeds small web-services-config fragments to the policy generators and checks the XML they
 * write. policies wraps a subject in a jeus DD document and unmarshals it. wsdl copies the
 * HelloService WSDL and its schema into the per-test temporary directory. server runs
 * ServerSideGenerator and returns the written wsit.xml. Assertions match element names as
 * substrings, so they check which assertions appear rather than their full structure.
 */
package jeus.webservices.jaxws.tools.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.webservices.jaxws.tools.util.WsdlFileInfo;
import jeus.xml.binding.jeusDD.PolicyConfigType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.XMLSurgeon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which assertions each policy setting yields, on the server and on the client side. */
class PolicyGeneratorTest {
    /**
     * JUnit gives each test method a fresh directory. Repeated server calls within one test
     * overwrite wsit.xml in that directory.
     */
    @TempDir
    Path dir;

    private List<PolicyConfigType> policies(String subject) throws Exception {
        // The subject is pasted into endpoint-policy-subject as is, so callers must pass
        // well-formed XML in the jeus namespace.
        String config = "<web-services-config xmlns='urn:jeus:xml:ns:jeus'><policy><endpoint-policy-subject>"
                + subject + "</endpoint-policy-subject></policy></web-services-config>";
        // The cast expects the unmarshalled root to bind to WebServicesConfigType. getPolicy then
        // yields the policy entries the generators take.
        return ((WebServicesConfigType) XMLSurgeon.operate(
                JAXBContextFactory.getContext("jeus.xml.binding.jeusDD").createUnmarshaller(),
                new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)))).getPolicy();
    }

    private WsdlFileInfo wsdl() throws Exception {
        for (String name : new String[] {"HelloService.wsdl", "HelloService_schema1.xsd"}) {
            // REPLACE_EXISTING lets a test call wsdl() several times in the same directory.
            Files.copy(getClass().getResourceAsStream("/tools/" + name), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        return new WsdlFileInfo(dir.toFile());
    }

    private String server(String subject) throws Exception {
        new ServerSideGenerator(policies(subject), wsdl(), dir.toString(), "wsit.xml", "demo.Hello").generate(false);
        return Files.readString(dir.resolve("wsit.xml"));
    }

    private String operationPolicy(String txConf) throws Exception {
        String wsit = server("<operation-policy-subject><operation-wsdl-name>add</operation-wsdl-name>"
                + "<tx-policy><tx-conf>" + txConf + "</tx-conf></tx-policy></operation-policy-subject>");
        // Cuts the output at the policy with Id TmaxBP0TmaxBO2, so the checks below see only that
        // policy and what follows it. If the Id is absent, indexOf gives -1 and substring throws.
        return wsit.substring(wsit.indexOf("Id=\"TmaxBP0TmaxBO2\""));
    }

    @Test
    void transactionSettingChoosesTheAtomicTransactionAssertions() throws Exception {
        // Required yields both an optional ATAssertion and ATAlwaysCapability.
        String required = operationPolicy("Required");
        assertTrue(required.contains("<ATAssertion wsp:Optional=\"true\""), required);
        assertTrue(required.contains("<ATAlwaysCapability"), required);

        String requiresNew = operationPolicy("RequiresNew");
        // RequiresNew yields ATAlwaysCapability with no ATAssertion at all.
        assertTrue(requiresNew.contains("<ATAlwaysCapability") && !requiresNew.contains("<ATAssertion"), requiresNew);

        String mandatory = operationPolicy("Mandatory");
        // The pattern <ATAssertion xmlns requires xmlns right after the element name, so it fails
        // where wsp:Optional comes first. Mandatory thus gives a non-optional ATAssertion and no
        // ATAlwaysCapability.
        assertTrue(mandatory.contains("<ATAssertion xmlns") && !mandatory.contains("<ATAlwaysCapability"), mandatory);
    }

    @Test
    void algorithmSuiteAndLayoutOfTheBinding() throws Exception {
        String binding = "<security-policy><security-binding><symmetric-binding>"
                + "<protection-token><x509-token/></protection-token>%s</symmetric-binding></security-binding></security-policy>";
        // String.format fills the %s slot of the symmetric-binding template with the suite and
        // layout elements.
        String lax = server(String.format(binding, "<algorithm-suite>Basic128</algorithm-suite><layout>Lax</layout>"));
        assertTrue(lax.contains("<Basic128") && lax.contains("<Lax"), lax);

        // A second suite and layout confirm the output follows the configured values rather than
        // fixed ones.
        String other = server(String.format(binding, "<algorithm-suite>TripleDes</algorithm-suite><layout>Strict</layout>"));
        assertTrue(other.contains("<TripleDes") && other.contains("<Strict"), other);
    }

    @Test
    void secureConversationTokenWithoutAsymmetricBindingTokens() throws Exception {
        String wsit = server("<security-policy><security-binding><symmetric-binding><protection-token>"
                + "<secure-conversation-token/></protection-token></symmetric-binding></security-binding></security-policy>");
        // A secure conversation token in a symmetric binding produces the token together with its
        // bootstrap policy.
        assertTrue(wsit.contains("SecureConversationToken") && wsit.contains("BootstrapPolicy"), wsit);
    }

    @Test
    void stsConfigurationListsEachServiceProvider() throws Exception {
        String wsit = server("<security-policy><sts-configuration><service-providers><service-provider>"
                + "<cert-alias>a</cert-alias></service-provider></service-providers></sts-configuration></security-policy>");
        // The exact nesting ServiceProviders, ServiceProvider, CertAlias is matched, so element
        // order and names both matter here.
        assertTrue(wsit.contains("<ServiceProviders><ServiceProvider><CertAlias>a</CertAlias>"), wsit);
    }

    @Test
    void reliableMessagingIsAServerAssertionAndTheClientNeedsThePortName() throws Exception {
        String subject = "<portcomponent-wsdl-name>HelloPort</portcomponent-wsdl-name><addressing-policy/><rm-policy/>";
        // The client generator reads the port name from portcomponent-wsdl-name. rm-policy is
        // given here but must not appear as an RMAssertion on the client.
        new ClientSideGenerator(policies(subject), wsdl(), dir.toString()).generate(false);
        String client = Files.readString(dir.resolve("wsit-client.xml"));
        assertTrue(client.contains("<UsingAddressing") && !client.contains("<RMAssertion"), client);

        // Without a port name the constructor itself throws, before generate is ever called.
        WsToolsException e = assertThrows(WsToolsException.class,
                () -> new ClientSideGenerator(policies("<addressing-policy/>"), wsdl(), dir.toString()));
        assertEquals("[ERROR] You must specify 'port-component-name'.", e.getMessage());
    }
}
