package jeus.webservices.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.server.Container;

import jeus.server.Server;
import jeus.webservices.utils.CompilerUtils;

/**
 * The sample web modules of src/test/resources/webapps, compiled into a temporary copy and
 * deployed once per JVM on the example host (the server learns its port once per JVM).
 */
public class SampleModules {
    private static Server server;
    private static Path modules;

    /** Starts the host with the modules "hello" and "greeter"; skips while the gate is not built. */
    public static synchronized void deploy() throws Exception {
        assumeTrue(isBuilt("jeus.webservices.jaxws.Gate"), "jeus.webservices.jaxws.Gate is not built yet");
        if (server != null) {
            return;
        }
        modules = Files.createTempDirectory("webapps");
        Server host = new Server(0);
        host.start();
        try {
            for (String module : new String[] {"hello", "greeter"}) {
                Path dir = modules.resolve(module);
                copy(Paths.get(SampleModules.class.getResource("/webapps/" + module).toURI()), dir);
                compile(dir.resolve("WEB-INF/src"), dir.resolve("WEB-INF/classes"));
                host.deploy(dir.toFile());
            }
        } catch (Exception | AssertionError e) {
            host.stop();
            throw e;
        }
        server = host;
    }

    private static boolean isBuilt(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Path module(String name) {
        return modules.resolve(name);
    }

    /** The URL of the path on the host, such as "/hello/HelloService". */
    public static String url(String path) {
        return "http://localhost:" + server.getPort() + path;
    }

    public static String get(String path) throws Exception {
        try (InputStream in = new URL(url(path)).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * A client of the service described at path?wsdl. Like the server's own clients it is given
     * a container: in this JVM the module's container resolver keeps none (null) on a thread
     * that has run a client.
     */
    public static Service service(String path, QName service) throws Exception {
        WSService.InitParams params = new WSService.InitParams();
        params.setContainer(Container.NONE);
        return WSService.create(new URL(url(path) + "?wsdl"), service, params);
    }

    /** A dispatch of payloads to the port of the service described at path?wsdl. */
    public static Dispatch<Source> dispatch(String path, QName service, QName port, boolean session) throws Exception {
        Dispatch<Source> dispatch = service(path, service).createDispatch(port, Source.class, Service.Mode.PAYLOAD);
        dispatch.getRequestContext().put(BindingProvider.SESSION_MAINTAIN_PROPERTY, session);
        return dispatch;
    }

    public static String call(Dispatch<Source> dispatch, String payload) throws Exception {
        StringWriter answer = new StringWriter();
        TransformerFactory.newInstance().newTransformer()
                .transform(dispatch.invoke(new StreamSource(new StringReader(payload))), new StreamResult(answer));
        return answer.toString();
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
            }
        }
    }

    private static void compile(Path sources, Path classes) throws Exception {
        Files.createDirectories(classes);
        List<String> args = new ArrayList<String>(List.of("-nowarn", "-d", classes.toString(),
                "-cp", CompilerUtils.getClasspath(SampleModules.class.getClassLoader())));
        try (Stream<Path> files = Files.walk(sources)) {
            files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])), "the sources of " + sources);
    }
}
