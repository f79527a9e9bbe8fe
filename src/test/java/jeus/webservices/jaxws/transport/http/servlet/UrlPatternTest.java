/*
 * Checks how ServletEndpointInspector maps the endpoint classes of a web module to servlets.
 * makeURLPattern derives a class's default pattern. inspect takes a module on disk and its web.xml
 * descriptor, returns the endpoints keyed by servlet name and completes the descriptor. A servlet
 * declared with an endpoint class becomes a WSServlet with the class as an init parameter, and an
 * undeclared endpoint gets a servlet of its own. A metadata-complete module gets no undeclared
 * endpoints.
 */
package jeus.webservices.jaxws.transport.http.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jeus.deploy.archivist.FileArchive;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.loader.ContextLoader;
import jeus.webservices.annotation.EndpointDescription;

/** Which servlets serve the endpoint classes of a web module, and at which URL patterns. */
class UrlPatternTest {
    @WebService public static class Plain {}
    @WebService(serviceName = "Greetings") public static class Named {}
    /**
     * endpointUrl gives an explicit pattern without a leading slash.
     */
    @WebService @EndpointDescription(endpointUrl = "api/hi") public static class Described {}
    @WebService @EndpointDescription(contextPath = "/ejbctx") public static class ContextOnly {}
    public static class NoService {}

    @Test
    void theDefaultPatternIsTheServiceNameUnlessTheDescriptionGivesOne() {
        // Plain has no serviceName, so its pattern is a slash, the simple class name and Service.
        assertEquals("/PlainService", ServletEndpointInspector.makeURLPattern(Plain.class));
        assertEquals("/Greetings", ServletEndpointInspector.makeURLPattern(Named.class));
        // The endpointUrl api/hi gains a leading slash.
        assertEquals("/api/hi", ServletEndpointInspector.makeURLPattern(Described.class));
        // A contextPath alone leaves the pattern at its service-name default.
        assertEquals("/ContextOnlyService", ServletEndpointInspector.makeURLPattern(ContextOnly.class));
    }

    @Test
    void declaredEndpointsKeepTheirMappingAndUndeclaredOnesGetTheDefault(@TempDir Path root) throws Exception {
        WebAppDescriptor web = webXml(false);
        Map<String, Class<?>> endpoints = inspect(root, web, Plain.class, Named.class, NoService.class);

        // Named keeps its declared servlet name and Plain is keyed by its fully qualified class
        // name. NoService is absent.
        assertEquals(Map.of("NamedServlet", Named.class, Plain.class.getName(), Plain.class), endpoints);
        ServletDescriptor declared = web.getServletDescriptors().get("NamedServlet");
        // The declared servlet class Named is replaced by WSServlet, and Named moves into the
        // ServiceImplementationBean init parameter.
        assertEquals(WSServlet.class.getName(), declared.getServletClass());
        assertEquals(Named.class.getName(), declared.getInitParamValue("ServiceImplementationBean"));
        // The declared mapping /named is kept, not replaced by /Greetings.
        assertEquals(List.of("/named"), web.getServletMappings().get("NamedServlet"));
        assertEquals(WSServlet.class.getName(), web.getServletDescriptors().get(Plain.class.getName()).getServletClass());
        // An undeclared endpoint's servlet is mapped at its default pattern.
        assertEquals(List.of("/PlainService"), web.getServletMappings().get(Plain.class.getName()));
    }

    @Test
    void aMetadataCompleteModuleServesItsDeclaredEndpointsOnly(@TempDir Path root) throws Exception {
        // With metadata-complete set, Plain is not added even though its class is in the module.
        assertEquals(Map.of("NamedServlet", Named.class), inspect(root, webXml(true), Plain.class, Named.class));
    }

    private static WebAppDescriptor webXml(boolean metadataComplete) {
        // The constructor argument sets metadata-complete.
        WebAppDescriptor web = new WebAppDescriptor(metadataComplete);
        // Declares NamedServlet with the endpoint class itself as servlet class, mapped to /named,
        // as a web.xml would.
        ServletDescriptor servlet = new ServletDescriptor("NamedServlet");
        servlet.setServletClass(Named.class.getName());
        web.addServletDescriptor("NamedServlet", servlet);
        web.addServletMapping("NamedServlet", "/named");
        return web;
    }

    /** The module holds the classes in WEB-INF/classes and declares the servlets of web. */
    private static Map<String, Class<?>> inspect(Path root, WebAppDescriptor web, Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // For a nested class, getName gives the binary name with $, so the entry ends in
            // UrlPatternTest$Plain.class. That is the file name stored in WEB-INF/classes.
            String entry = c.getName().replace('.', '/') + ".class";
            Path file = root.resolve("WEB-INF/classes").resolve(entry);
            Files.createDirectories(file.getParent());
            // Reads the compiled bytes from the test's own classpath. A missing resource yields
            // null and makes Files.copy throw.
            try (InputStream in = c.getClassLoader().getResourceAsStream(entry)) {
                Files.copy(in, file);
            }
        }
        // try-with-resources closes the loader once inspect has returned.
        try (ContextLoader loader = new ContextLoader(root.toFile(), UrlPatternTest.class.getClassLoader())) {
            // inspect reads the module through both the loader and a FileArchive over the same
            // root.
            return ServletEndpointInspector.inspect(new ContextDescriptor(false), web, loader, new FileArchive(root.toFile()));
        }
    }
}
