// Stand-in for the deployer's check of class files for Java EE annotations (host class, not part of this module).
package jeus.deploy.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jeus.deploy.archivist.AbstractArchive;

/**
 * Tells from the bytes of a class file, without loading it, whether the class names one of the
 * annotations of a kind of component: an annotation a class carries is named by its type
 * descriptor in the class file's constant pool.
 */
public class JavaEEClassAnnotationChecker {
    public enum CheckerType {
        WEBSERVICE("Ljavax/jws/WebService;", "Ljavax/xml/ws/WebServiceProvider;");

        private final String[] descriptors;

        CheckerType(String... descriptors) {
            this.descriptors = descriptors;
        }
    }

    /**
     * @param entry a class file entry of the archive, such as "pkg/Echo.class"
     * @param includeSuperclasses the module passes false: only the entry's own class file is read
     */
    public static boolean checkIfTheClassHasTargetAnnotation(AbstractArchive archive, String entry,
            boolean includeSuperclasses, CheckerType type) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(archive.getArchiveUri(), entry).toPath());
        String content = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String descriptor : type.descriptors) {
            if (content.contains(descriptor)) {
                return true;
            }
        }
        return false;
    }
}
