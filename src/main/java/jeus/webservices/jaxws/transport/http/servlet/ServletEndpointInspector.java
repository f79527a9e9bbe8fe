/*
 * Finds JAX-WS endpoint implementations in a web module and routes them through WSServlet. inspect
 * first rewrites declared servlets whose class carries @WebService or @WebServiceProvider. Unless
 * the descriptor is metadata-complete, it then scans WEB-INF/classes for annotated classes without
 * a declaration and adds a servlet descriptor and URL mapping for each. Both passes change the
 * shared WebAppDescriptor and store the implementation class in the ServiceImplementationBean init
 * parameter. The returned map joins both results, keyed by servlet name. The declared pass runs
 * first because hasServletDeclaration recognizes rewritten servlets by that init parameter.
 */
package jeus.webservices.jaxws.transport.http.servlet;

import com.sun.xml.ws.server.EndpointFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceProvider;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.util.JavaEEClassAnnotationChecker;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.loader.ContextLoader;
import jeus.webservices.annotation.EndpointDescription;
import jeus.webservices.jaxws.api.JMSWebService;
import jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor;

public class ServletEndpointInspector {
    private ContextDescriptor contextDesc;
    private WebAppDescriptor webAppDesc;
    private ContextLoader contextLoader;

    private ServletEndpointInspector(ContextDescriptor contextDesc, ContextLoader contextLoader, WebAppDescriptor webAppDesc) {
        this.contextDesc = contextDesc;
        this.webAppDesc = webAppDesc;
        this.contextLoader = contextLoader;
    }

    public static Map<String, Class<?>> inspect(ContextDescriptor contextDesc, WebAppDescriptor webAppDesc, ContextLoader contextLoader, AbstractArchive archive) {
        ServletEndpointInspector checker = new ServletEndpointInspector(contextDesc, contextLoader, webAppDesc);
        Map<String, Class<?>> classMap = checker.extractWSImplementorClasses();
        // When metadata-complete is set, only explicitly declared servlets are considered, and the
        // archive scan and its descriptor additions are skipped.
        if (!webAppDesc.isMetadataComplete()) {
            classMap.putAll(checker.extractImplictJAXWS(archive));
        }
        return classMap;
    }

    /*
    * find classes under WEB-INF/classes annotated with @WebService or @WebServiceProvider
    * that have no servlet declaration
    */
    private Map<String, Class<?>> extractImplictJAXWS(AbstractArchive archive) {
        Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
        try {
            // Only the WEB-INF/classes tree is scanned, so annotated classes in jars are not
            // picked up by this pass.
            if (archive.contains("WEB-INF/classes")) {
                AbstractArchive classesArchive = archive.getEmbeddedArchive("WEB-INF/classes");
                classMap.putAll(extractWSImplementorClasses(classesArchive));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classMap;
    }

    private Map<String, Class<?>> extractWSImplementorClasses(AbstractArchive archive) throws IOException {
        Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
        Enumeration<?> entry = archive.entries();
        while (entry.hasMoreElements()) {
            String entryName = (String) entry.nextElement();
            // The annotation check on the archive entry runs before loadClass, so only entries it
            // accepts are loaded through the context loader.
            if (entryName.endsWith(".class") && checkIfWebServiceClass(archive, entryName)) {
                // Entry paths become binary class names: "pkg/sub/Echo.class" gives
                // "pkg.sub.Echo".
                String entryClassName = entryName.substring(0, entryName.lastIndexOf(".class")).replace('/', '.');
                if (hasServletDeclaration(entryClassName)) continue;
                Class<?> entryClass;
                try {
                    // Any Throwable during loading, including linkage errors, just skips that
                    // entry.
                    entryClass = contextLoader.loadClass(entryClassName);
                } catch (Throwable thr) {
                    continue;
                }
                // The loaded class is checked again. Interfaces and classes already mapped are
                // skipped, and the annotation must be present at runtime.
                if (!classMap.containsValue(entryClass) &&
                        !entryClass.isInterface() &&
                        (entryClass.isAnnotationPresent(WebService.class) || entryClass.isAnnotationPresent(WebServiceProvider.class))) {
                    String servletClassName = entryClass.getName();
                    // The synthesized servlet is named after the fully qualified implementation
                    // class, which is also its key in webAppDesc and in the result.
                    ServletDescriptor servletDescriptor = new ServletDescriptor(servletClassName);
                    servletDescriptor.setServletClass(WSServlet.class.getName());
                    servletDescriptor.addInitParam("ServiceImplementationBean", entryClass.getName(), null);
                    JMSWebService jmsWebService = entryClass.getAnnotation(JMSWebService.class);
                    // For endpoints also annotated with JMSWebService, a load-on-startup of -1 is
                    // replaced by 0 so the servlet starts with the application.
                    if(jmsWebService != null && servletDescriptor.getLoadOnStartUp() == -1) servletDescriptor.setLoadOnStartUp("0");
                    webAppDesc.addServletDescriptor(servletClassName, servletDescriptor);
                    webAppDesc.addServletMapping(servletClassName, makeURLPattern(entryClass));
                    classMap.put(servletClassName, entryClass);
                }
            }
        }
        return classMap;
    }

    // Scan declared servlets whose classes are Web Service Implementations(Annotation based)
    private Map<String, Class<?>> extractWSImplementorClasses() {
        // Rewrites matching declared servlets in place. The name and existing mappings stay; only
        // the servlet class changes to WSServlet, and the implementation class moves into the init
        // parameter.
        Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
        Map<String, ServletDescriptor> servletDescriptors = webAppDesc.getServletDescriptors();
        if (servletDescriptors != null) {
            Iterator<ServletDescriptor> i = webAppDesc.getServletDescriptors().values().iterator();
            while (i.hasNext()) {
                ServletDescriptor servletDescriptor = i.next();
                String servletClassName = servletDescriptor.getServletClass();
                // Servlets without a class, servlets already using WSServlet and names already
                // collected are skipped.
                if (servletClassName != null && !WSServlet.class.getName().equals(servletClassName) && !classMap.containsKey(servletDescriptor.getServletName())) {
                    Class<?> servletClass;
                    try {
                        // A class that fails to load leaves its servlet declaration unchanged.
                        servletClass = contextLoader.loadClass(servletClassName);
                    } catch (Throwable thr) {
                        continue;
                    }
                    if (servletClass.isAnnotationPresent(WebService.class) || servletClass.isAnnotationPresent(WebServiceProvider.class)) {
                        servletDescriptor.setServletClass(WSServlet.class.getName());
                        servletDescriptor.addInitParam("ServiceImplementationBean", servletClass.getName(), null);
                        JMSWebService jmsWebService = servletClass.getAnnotation(JMSWebService.class);
                        if(jmsWebService != null && servletDescriptor.getLoadOnStartUp() == -1) servletDescriptor.setLoadOnStartUp("0");
                        classMap.put(servletDescriptor.getServletName(), servletClass);
                    }
                }
            }
        }
        return classMap;
    }

    private boolean hasServletDeclaration(String servletClass) {
        // Consulted only when isWebddCreated is false; otherwise every scanned class counts as
        // undeclared. Matching either the init parameter or the servlet class catches servlets
        // rewritten by the declared pass as well as declarations that name the class directly.
        if (!contextDesc.isWebddCreated() && webAppDesc.getServletDescriptors() != null) {
            for (Object servletDescriptor : webAppDesc.getServletDescriptors().values()) {
                ServletDescriptor _servletDescriptor = (ServletDescriptor) servletDescriptor;
                if (servletClass.equals(_servletDescriptor.getInitParamValue("ServiceImplementationBean"))
                || servletClass.equals(_servletDescriptor.getServletClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The endpointUrl of EndpointDescription takes precedence. Next come makeServiceName, then the
     * default service QName's local part, then the simple class name. A leading slash is added:
     * "echo" gives "/echo". An empty endpointUrl is unset, so the defaults apply.
     */
    public static String makeURLPattern(Class<?> implementorClass) {
        String urlPattern = null;
        EndpointDescription endpointDescription = implementorClass.getAnnotation(EndpointDescription.class);
        if (endpointDescription != null) {
            urlPattern = endpointDescription.endpointUrl();
        }

        // Worked case: with no EndpointDescription, a class whose service name resolves to
        // "EchoService" maps to "/EchoService".
        if (urlPattern == null || urlPattern.isEmpty()) {
            //Non-jeus specific annotation case
            String serviceName = EndpointDeploymentProcessor.makeServiceName(implementorClass);
            if (serviceName == null || serviceName.equals("")) {
                QName serviceQName = EndpointFactory.getDefaultServiceName(implementorClass);
                serviceName = serviceQName.getLocalPart();
            }
            if (serviceName == null || serviceName.equals("")) {
                serviceName = implementorClass.getSimpleName();
            }
            urlPattern = "/" + serviceName;
        }

        if (!urlPattern.startsWith("/")) {
            urlPattern = "/" + urlPattern;
        }
        return urlPattern;
    }

    /**
     * Delegates to the deployment annotation checker for the WEBSERVICE target type, working on
     * the archive entry rather than a loaded class.
     */
    private boolean checkIfWebServiceClass(AbstractArchive moduleHome, String entry) throws IOException {
        return JavaEEClassAnnotationChecker.checkIfTheClassHasTargetAnnotation(moduleHome, entry, false, JavaEEClassAnnotationChecker.CheckerType.WEBSERVICE);
    }
}
