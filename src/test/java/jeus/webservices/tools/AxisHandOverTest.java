/*
 * Runs wscompile's Wsdl2Java with -axis against a WSDL resource, and runs an Ant build file
 * through a Project, writing into temporary directories. It then checks the generated Java
 * sources, compiled classes and the service mapping file that the Axis-mode tools write.
 */
package jeus.webservices.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** -axis on the JAX-RPC commands and axis="true" on the Ant tasks reach the Axis-mode tools. */
class AxisHandOverTest {
    @Test
    void wscompileWsdl2JavaWithAxisWritesAxisArtifacts(@TempDir Path dir) throws Exception {
        String wsdl = Paths.get(AxisHandOverTest.class.getResource("/axis/Hello.wsdl").toURI()).toString();
        jeus.webservices.jaxrpc.tools.wscompile.Wsdl2Java.main(
                new String[] {"-axis", "-gen:client", "-d", dir.toString(), wsdl});

        // The generated service class must extend ConfiguredService, and the stub is checked only
        // for existence.
        assertTrue(Files.readString(dir.resolve("hello/HelloService_Impl.java"))
                .contains("extends jeus.webservices.client.ConfiguredService"));
        assertTrue(Files.exists(dir.resolve("hello/HelloIFBinding_Stub.java")));
    }

    @Test
    void antTasksWithAxisRunBothAxisTools(@TempDir Path out) throws Exception {
        Project project = new Project();
        // The out property is set as a user property before init, and the build file cannot
        // override user properties, so its targets write under the temporary directory.
        project.setUserProperty("out", out.toString());
        project.init();
        File buildFile = new File(AxisHandOverTest.class.getResource("/axis/build.xml").toURI());
        // Maven sets the system property basedir, which Ant would take for the project's
        project.setUserProperty("basedir", buildFile.getParent());
        ProjectHelper.configureProject(project, buildFile);
        // The all target must run both tools. The compiled client class and the service mapping
        // file with the sayHello method are what show each tool ran.
        project.executeTarget("all");

        assertTrue(Files.exists(out.resolve("client/hello/HelloService_Impl.class")));
        assertTrue(Files.readString(out.resolve("service/HelloService-mapping.xml")).contains("<java-method-name>sayHello<"));
    }
}
