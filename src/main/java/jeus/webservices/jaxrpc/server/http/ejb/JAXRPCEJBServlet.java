/*
 * Forwards GET and POST requests by reflection to a delegate object stored as a servlet-context
 * attribute under this servlet's name. init records the implementation-class init parameter on the
 * servlet's reloader, fetches the delegate and calls its init(ServletConfig). doGet and doPost
 * look up, cache and invoke the delegate's same-named (HttpServletRequest, HttpServletResponse)
 * method, with the delegate's class loader as the thread context loader. While the delegate is
 * null, requests and destroy do nothing.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.engine.Context;
import jeus.servlet.engine.ServletWrapper;
import jeus.servlet.loader.ServletReloader;

/**
   JAXRPCServlet delegate to implementation class of the web service.
 */
public class JAXRPCEJBServlet extends HttpServlet {
    
    public static final String className = JAXRPCEJBServlet.class.getName();
    
    /**
     * Reflected methods are cached by name. The map is concurrent because request threads fill and
     * read it at the same time.
     */
    private ConcurrentMap<String, Method> methods = new ConcurrentHashMap<String, Method>();

    @Override
	public void init(ServletConfig servletConfig) throws ServletException  {
		super.init(servletConfig);
        Context context = (Context)getServletConfig().getServletContext();
        String servletName = this.getServletName();

        //Get impl class
        ServletWrapper servletWrapper = context.getServletByName(servletName);
        ServletReloader servletReloader = servletWrapper.getReloader();
        String implClass = this.getServletConfig().getInitParameter(JAXRPCEJBRuntimeInfoProcessor.IMPLEMENTATION_CLASS);
        // The reloader is told the web service implementation class named by the init parameter.
        servletReloader.setWebserviceImplClassName(implClass);
        
        //initialize impl class
        delegate = context.getAttribute(servletConfig.getServletName());
        try {
            Method method = delegate.getClass().getMethod("init", new Class[]{ServletConfig.class});
            method.invoke(delegate, new Object[]{servletConfig});
        }           
        catch (InvocationTargetException ex) {
            // An exception thrown by the delegate's own init is unwrapped and fails servlet
            // initialization.
            throw new ServletException(ex.getTargetException());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Other failures are only printed, so the servlet stays in service.
            return;
        }
    }

    @Override
	public void destroy() {
        if (delegate != null) {
            try {
                // Only a public no-argument destroy on the delegate is called. Any failure is
                // printed and ignored.
                Method method = delegate.getClass().getMethod("destroy", new Class[]{});
                method.invoke(delegate, new Object[]{});
            }           
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    @Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        if (delegate != null){
            invoke("doPost", request, response);
        }
    }

    @Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        if (delegate != null){
            invoke("doGet", request, response);
        }
    }
    
    private void invoke(String methodName, HttpServletRequest request, HttpServletResponse response) {
        
        ClassLoader curClassLoader = Thread.currentThread().getContextClassLoader();
        // The delegate's class loader becomes the context loader, so code it runs finds its own
        // classes. The previous loader is restored in finally.
        Thread.currentThread().setContextClassLoader(delegate.getClass().getClassLoader());
        
        try {
            Method method = methods.get(methodName);
            if (method == null) {
                Method newMethod = createMethod(methodName); 
                // Two threads may both build the Method. putIfAbsent keeps the first one stored,
                // and the losing thread uses its own equivalent instance.
                method = methods.putIfAbsent(methodName, newMethod);
                if (method == null) {
                    method = newMethod;
                }
            }
            
            // Any reflection failure or exception thrown by the delegate, including
            // InvocationTargetException, is handled below.
            method.invoke(delegate, new Object[]{request, response});
        }           
        catch (Exception ex) {
            // Delegate exceptions are printed; an uncommitted response gets a server error status.
            ex.printStackTrace();
            // The status can only be changed before the response is committed. After that, the
            // error is only printed.
            if (!response.isCommitted()) {
                try {
                    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            return;
        }
        finally{
            // The caller's context loader is restored on every path, including errors.
            Thread.currentThread().setContextClassLoader(curClassLoader);
        }
    }
    
    private Method createMethod(String methodName) throws SecurityException, NoSuchMethodException {
        return delegate.getClass().getMethod(methodName, new Class[]{HttpServletRequest.class, HttpServletResponse.class});
    }
    
    /** Implementation class to delegate doGet/doPost. */
    protected Object delegate = null;


    public final static String JAXRPC_RI_RUNTIME_INFO = "com.sun.xml.rpc.server.http.info";
    public final static String JAXRPC_RI_PROPERTY_PUBLISH_WSDL = "com.sun.xml.rpc.server.http.publishWSDL";
    public final static String JAXRPC_RI_PROPERTY_PUBLISH_MODEL = "com.sun.xml.rpc.server.http.publishModel";
    public final static String JAXRPC_RI_PROPERTY_PUBLISH_STATUS_PAGE = "com.sun.xml.rpc.server.http.publishStatusPage";
}
