package jeus.webservices.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * The sample web modules of src/test/resources/webapps and EJB modules of
 * src/test/resources/ejbmodules, compiled into a temporary copy and
 * deployed once per JVM on the example host (the server learns its port once per JVM).
 */
public class SampleModules {
    private static Server server;
    private static Path modules;

    /**
     * Starts the host with the web modules "hello", "greeter", "async", "local", "jms", "refs",
     * "monitored" and "secured" and the EJB module "ejbhello".
     */
    public static synchronized void deploy() throws Exception {
        if (server != null) {
            return;
        }
        modules = Files.createTempDirectory("webapps");
        Server host = host();
        try {
            for (String module : new String[] {"hello", "greeter", "async", "local", "jms", "refs", "monitored", "secured"}) {
                Path dir = modules.resolve(module);
                copy(Paths.get(SampleModules.class.getResource("/webapps/" + module).toURI()), dir);
                compile(dir.resolve("WEB-INF/src"), dir.resolve("WEB-INF/classes"));
                host.deploy(dir.toFile());
            }
            Path ejbModule = modules.resolve("ejbhello");
            copy(Paths.get(SampleModules.class.getResource("/ejbmodules/ejbhello").toURI()), ejbModule);
            compile(ejbModule.resolve("src"), ejbModule);
            host.deployEjbModule(ejbModule.toFile());
        } catch (Exception | AssertionError e) {
            host.stop();
            throw e;
        }
        server = host;
    }

    /** The example host of this JVM, started (on any free port) at the first call. */
    public static synchronized Server host() throws Exception {
        if (Server.getInstance() == null) {
            new Server(0).start();
        }
        return Server.getInstance();
    }

    /** Deploys the EJB module directory; returns the context paths of its web services. */
    public static List<String> deployEjbModule(Path dir) throws Exception {
        return server.deployEjbModule(dir.toFile());
    }

    /** A copy of the deployed module under another name. */
    public static Path copyModule(String module, String name) throws Exception {
        Path dir = modules.resolve(name);
        copy(modules.resolve(module), dir);
        return dir;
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

    /** Copies the tree below from to to (which must not exist yet). */
    public static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
            }
        }
    }

    public static void compile(Path sources, Path classes) throws Exception {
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
