/*
 * Collects source paths and compile settings through the setters, then compile() runs the platform
 * compiler from javax.tools on them and turns its error diagnostics into Axis CompilerError
 * entries that getErrors() returns. The error list is cleared at the start of each compile, so
 * getErrors() reflects only the last run. Files and settings stay on the instance between runs.
 */
package jeus.webservices.ext.wsdlj2ee.util;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.axis.components.compiler.CompilerError;

/**
 * The compiler Axis uses for generated sources (selected by the system property axis.Compiler):
 * the platform compiler of javax.tools. String concatenation is compiled inline, so the classes
 * carry no invokedynamic, which the Axis class-file reader cannot parse.
 */
public class ToolProviderCompiler implements org.apache.axis.components.compiler.Compiler {
    /**
     * Paths passed to addFile, in call order; nothing removes them, so a second compile() compiles
     * them again.
     */
    private final List files = new ArrayList();
    private String source;
    private String destination;
    private String classpath;
    private String encoding;
    private final List errors = new ArrayList();

    public void addFile(String file) {
        files.add(file);
    }

    public void setSource(String srcDir) {
        this.source = srcDir;
    }

    public void setDestination(String destDir) {
        this.destination = destDir;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Returns javac's own success flag; each setting left null just omits its option.
     */
    public boolean compile() throws IOException {
        errors.clear();
        // getSystemJavaCompiler returns null in a runtime without a compiler, hence the single
        // error and false result without touching any file.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            errors.add(new CompilerError("No Java compiler in this runtime (a JDK is needed)."));
            return false;
        }
        List options = new ArrayList();
        if (destination != null) {
            options.add("-d");
            options.add(destination);
        }
        if (classpath != null) {
            options.add("-classpath");
            options.add(classpath);
        }
        if (source != null) {
            options.add("-sourcepath");
            options.add(source);
        }
        options.add("-encoding");
        // Without setEncoding, sources are read as UTF-8 rather than in the platform default
        // encoding.
        options.add(encoding != null ? encoding : "UTF-8");
        options.add("-nowarn");
        options.add("-XDstringConcat=inline");

        // One collector is shared by the file manager and the task, so diagnostics from both end
        // up in the same list.
        DiagnosticCollector diagnostics = new DiagnosticCollector();
        StandardJavaFileManager fileManager = javac.getStandardFileManager(diagnostics, null, null);
        try {
            List sources = new ArrayList();
            for (Iterator i = files.iterator(); i.hasNext();)
                sources.add(new File((String) i.next()));
            Iterable units = fileManager.getJavaFileObjectsFromFiles(sources);
            StringWriter out = new StringWriter();
            boolean ok = javac.getTask(out, fileManager, diagnostics, options, null, units).call().booleanValue();
            // Only ERROR diagnostics become CompilerErrors; warnings and notes are dropped.
            for (Iterator i = diagnostics.getDiagnostics().iterator(); i.hasNext();) {
                Diagnostic d = (Diagnostic) i.next();
                if (d.getKind() != Diagnostic.Kind.ERROR)
                    continue;
                String file = d.getSource() == null ? null : ((JavaFileObject) d.getSource()).getName();
                // getLineNumber and getColumnNumber return -1 (NOPOS) when a position is unknown,
                // and the cast keeps -1; start and end are both set to this one position.
                int line = (int) d.getLineNumber();
                int column = (int) d.getColumnNumber();
                errors.add(new CompilerError(file, true, line, column, line, column, d.getMessage(Locale.getDefault())));
            }
            // When javac fails without reporting any ERROR diagnostic, its written output becomes
            // one error, so a failed compile never leaves the list empty.
            if (!ok && errors.isEmpty())
                errors.add(new CompilerError(out.toString()));
            return ok;
        } finally {
            // Closed in finally so the file manager is released even when the task throws.
            fileManager.close();
        }
    }

    /**
     * The live list that the next compile() clears and refills.
     */
    public List getErrors() throws IOException {
        return errors;
    }
}
