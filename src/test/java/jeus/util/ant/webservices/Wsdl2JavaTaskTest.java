/*
 * Loads the Ant build file from the test resources into a Project whose out property points at a
 * JUnit temporary directory, then runs its targets. One test runs wsdl2java and checks for the
 * compiled Tie class, the mapping file and the web descriptors. The other checks the task's
 * argument errors, once through a build-file target without mode and then through a task
 * configured directly. project is also used by Java2WsdlTaskTest.
 */
package jeus.util.ant.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Wsdl2JavaTaskTest {
    /** The project of src/test/resources/jaxrpc/build.xml, writing below out. */
    static Project project(Path out) throws Exception {
        Project project = new Project();
        // Set as a user property before the build file is read, so that property definitions in
        // the build file cannot override out.
        project.setUserProperty("out", out.toString());
        project.init();
        File buildFile = new File(Wsdl2JavaTaskTest.class.getResource("/jaxrpc/build.xml").toURI());
        // Maven sets the system property basedir, which Ant would take for the project's
        project.setUserProperty("basedir", buildFile.getParent());
        ProjectHelper.configureProject(project, buildFile);
        return project;
    }

    @Test
    void generatesCompilesAndWritesTheWebDescriptors(@TempDir Path out) throws Exception {
        project(out).executeTarget("wsdl2java");

        Path hello = out.resolve("hello");
        // A Tie .class file shows that the sources were both generated and compiled.
        assertTrue(Files.exists(hello.resolve("com/example/hello/HelloIF_HelloIFPort_Tie.class")));
        assertTrue(Files.exists(hello.resolve("mapping.xml")));
        assertTrue(Files.readString(hello.resolve("web.xml")).contains("<servlet-class>com.example.hello.HelloIFImpl</servlet-class>"));
        String dd = Files.readString(hello.resolve("webservices.xml"));
        assertTrue(dd.contains("<service-endpoint-interface>com.example.hello.HelloIF<"));
        // the WSDL (given by an absolute path) by its file name, the WSDL's port
        assertTrue(dd.contains("<wsdl-file>WEB-INF/wsdl/hello.wsdl<") && dd.contains(":HelloIFPort</wsdl-port>"));
    }

    @Test
    void rejectsAMissingModeDdgenWithoutOutputMappingAndInputMappingWithPackage(@TempDir Path out) throws Exception {
        Project project = project(out);
        BuildException noMode = assertThrows(BuildException.class, () -> project.executeTarget("no-mode"));
        assertEquals("'mode' must be specified.", noMode.getMessage());

        // The task is built directly rather than through a target, so each invalid combination can
        // be set on the same instance.
        Wsdl2JavaTask task = new Wsdl2JavaTask();
        task.setProject(project);
        task.setMode("gen:client");
        task.setDdgen("web");
        // A ddgen value without an output mapping is refused, and the message names
        // -outputmapping.
        assertTrue(assertThrows(BuildException.class, task::execute).getMessage().contains("'-outputmapping'"));

        // Clearing ddgen leaves only the next rule in play: inputmapping and package may not be
        // given together.
        task.setDdgen(null);
        task.setInputMapping("m.xml");
        task.setPackage("p");
        assertTrue(assertThrows(BuildException.class, task::execute).getMessage().startsWith("Both 'inputmapping' and 'package'"));
    }
}
