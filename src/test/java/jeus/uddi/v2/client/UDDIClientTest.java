/*
 * Starts an embedded Jetty server once for the class, hosting jUDDI's registry, inquiry and
 * publish servlets, and drives the v2 UDDIClient against it over HTTP. The publish test saves a
 * tModel, a business, a service and a binding, each one using a key the registry returned for an
 * earlier save. It then finds and reads them all back, deletes them children first, and discards
 * the token. The server and client are static and shared by both tests, and the server is stopped
 * after all of them.
 */
package jeus.uddi.v2.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import jeus.uddi.v2.api.response.BindingDetail;
import jeus.uddi.v2.api.response.BusinessDetail;
import jeus.uddi.v2.api.response.BusinessInfo;
import jeus.uddi.v2.api.response.BusinessList;
import jeus.uddi.v2.api.response.DispositionReport;
import jeus.uddi.v2.api.response.ServiceDetail;
import jeus.uddi.v2.api.response.ServiceInfo;
import jeus.uddi.v2.api.response.ServiceList;
import jeus.uddi.v2.api.response.TModelDetail;
import jeus.uddi.v2.api.response.TModelInfo;
import jeus.uddi.v2.api.response.TModelList;
import jeus.uddi.v2.datatype.FindQualifier;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.binding.AccessPoint;
import jeus.uddi.v2.datatype.binding.BindingTemplate;
import jeus.uddi.v2.datatype.binding.TModelInstanceDetails;
import jeus.uddi.v2.datatype.binding.TModelInstanceInfo;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.v2.datatype.service.BusinessService;
import jeus.uddi.v2.datatype.tmodel.TModel;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The v2 client against a UDDI v2 registry: jUDDI 2.0rc5's servlets in Jetty on 127.0.0.1 (a free
 * port), with Derby in memory (src/test/resources/uddi/web/WEB-INF/juddi.properties).
 */
public class UDDIClientTest {
    /**
     * Null only if startRegistry failed before creating the server, which is what stopRegistry
     * checks.
     */
    private static Server server;
    /**
     * Built from the port the connector actually bound, so it is usable only after startRegistry
     * has completed.
     */
    private static UDDIClient client;

    @BeforeAll
    static void startRegistry() throws Exception {
        // Derby's log goes under target/, not into the working directory.
        if (System.getProperty("derby.stream.error.file") == null) {
            System.setProperty("derby.stream.error.file", new File("target", "derby.log").getPath());
        }
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the operating system pick a free port, and the real port is read from the
        // connector after start.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/uddi");
        // The web directory on the test class path becomes the context's resource base.
        context.setResourceBase(new File(UDDIClientTest.class.getResource("/uddi/web").toURI()).getPath());
        ServletHolder registry = context.addServlet(org.apache.juddi.registry.RegistryServlet.class, "/registry");
        // A positive init order makes Jetty initialise the registry servlet when the context
        // starts, so it is ready before the first inquiry or publish request.
        registry.setInitOrder(1);
        context.addServlet(org.apache.juddi.registry.InquiryService.class, "/inquiry");
        context.addServlet(org.apache.juddi.registry.PublishService.class, "/publish");
        server.setHandler(context);
        server.start();
        // getLocalPort reports the bound port only after server.start, which is why the base URL
        // is built here.
        String base = "http://127.0.0.1:" + connector.getLocalPort() + "/uddi/";
        client = new UDDIClient(new URL(base + "inquiry"), new URL(base + "publish"));
    }

    @AfterAll
    static void stopRegistry() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void publishFindReadDelete() throws Exception {
        // Any non-empty token counts as success, since its format is not checked.
        String token = client.get_authToken("jdoe", "x").getAuthInfoString();
        assertTrue(token != null && token.length() > 0);

        Vector tModels = new Vector();
        // A null key asks the registry to assign one, and the v2 registry answers with a key in
        // the uuid: scheme.
        tModels.add(new TModel(null, "v2client-tmodel"));
        String tModelKey = ((TModel) client.save_tModel(token, tModels).getTModelVector().get(0)).getTModelKey();
        assertTrue(tModelKey.startsWith("uuid:"), tModelKey);

        Vector businesses = new Vector();
        businesses.add(new BusinessEntity(null, "v2client-business"));
        String businessKey = ((BusinessEntity) client.save_business(token, businesses).getBusinessEntityVector().get(0)).getBusinessKey();

        Vector services = new Vector();
        // The service names its parent by the business key returned from save_business.
        services.add(new BusinessService(null, businessKey, "v2client-service"));
        String serviceKey = ((BusinessService) client.save_service(token, services).getBusinessServiceVector().get(0)).getServiceKey();

        TModelInstanceDetails details = new TModelInstanceDetails();
        details.addTModelInstanceInfo(new TModelInstanceInfo(tModelKey));
        // The binding refers to the saved tModel through its instance details, and setServiceKey
        // ties it to the saved service.
        BindingTemplate template = new BindingTemplate(null, new AccessPoint("http://svc.test/echo", AccessPoint.HTTP), details);
        template.setServiceKey(serviceKey);
        Vector templates = new Vector();
        templates.add(template);
        String bindingKey = ((BindingTemplate) client.save_binding(token, templates).getBindingTemplateVector().get(0)).getBindingKey();

        FindQualifiers exact = new FindQualifiers();
        exact.addFindQualifier(new FindQualifier(FindQualifier.exactNameMatch));
        // An exact name match on the full name must find exactly one tModel, the one just saved.
        TModelList tModelList = client.find_tModel(exact, "v2client-tmodel", null, null, 10);
        assertEquals(1, tModelList.getTModelInfos().size());
        assertEquals(tModelKey, ((TModelInfo) tModelList.getTModelInfos().getTModelInfoVector().get(0)).getTModelKey());
        BusinessList businessList = client.find_business(exact, "v2client-business", 10);
        assertEquals(businessKey, ((BusinessInfo) businessList.getBusinessInfos().getBusinessInfoVector().get(0)).getBusinessKey());
        ServiceList serviceList = client.find_service(businessKey, null, "v2client-service", 10);
        assertEquals(serviceKey, ((ServiceInfo) serviceList.getServiceInfos().getServiceInfoVector().get(0)).getServiceKey());

        TModelDetail tModelDetail = client.get_tModelDetail(tModelKey);
        assertEquals("v2client-tmodel", ((TModel) tModelDetail.getTModelVector().get(0)).getNameString());
        BusinessDetail businessDetail = client.get_businessDetail(businessKey);
        BusinessEntity business = (BusinessEntity) businessDetail.getBusinessEntityVector().get(0);
        assertEquals("v2client-business", business.getNameString());
        // Reading the business shows that the separately saved service is attached under it, and
        // the service detail shows the binding in the same way.
        assertEquals(serviceKey, business.getBusinessServices().getBusinessService(0).getServiceKey());
        ServiceDetail serviceDetail = client.get_serviceDetail(serviceKey);
        assertEquals(bindingKey, ((BusinessService) serviceDetail.getBusinessServiceVector().get(0)).getBindingTemplates().getBindingTemplate(0).getBindingKey());
        BindingDetail bindingDetail = client.get_bindingDetail(bindingKey);
        BindingTemplate read = (BindingTemplate) bindingDetail.getBindingTemplateVector().get(0);
        assertEquals("http://svc.test/echo", read.getAccessPoint().getValue());
        assertEquals(tModelKey, read.getTModelInstanceDetails().getTModelInstanceInfo(0).getTModelKey());

        // Deletes run binding, service, business, then tModel, so nothing is removed while a saved
        // child still points at it.
        assertSuccess(client.delete_binding(token, bindingKey));
        assertSuccess(client.delete_service(token, serviceKey));
        assertSuccess(client.delete_business(token, businessKey));
        assertSuccess(client.delete_tModel(token, tModelKey));
        // Once deleted, the business no longer turns up in an exact-name search.
        assertEquals(0, client.find_business(exact, "v2client-business", 10).getBusinessInfos().size());
        // Fetching the business by its old key raises a UDDIException, and the test expects errno
        // 10210 for it.
        UDDIException gone = assertThrows(UDDIException.class, () -> client.get_businessDetail(businessKey));
        assertEquals(10210, gone.getErrno());
        assertSuccess(client.discard_authToken(token));
    }

    @Test
    void unknownUserIsRegistryError() {
        // An unknown user name comes back from the registry as an error, which the client raises
        // as a UDDIException carrying the errno both in getErrno and in the message text.
        UDDIException ex = assertThrows(UDDIException.class, () -> client.get_authToken("nobody", "x"));
        assertEquals(10150, ex.getErrno());
        assertTrue(ex.getMessage().contains("10150"), ex.getMessage());
    }

    /**
     * Success means the first result in the disposition report carries errno 0.
     */
    private static void assertSuccess(DispositionReport report) {
        assertEquals(0, report.getResult(0).getErrno());
    }
}
