/*
 * Holds one endpoint's settings and checks them: the service endpoint interface, either a plain
 * Java implementation class or an EJB class, home and export name, plus optional port type, port,
 * binding and SOAP action names. validate loads the interface through a caller-supplied loader,
 * requires it to extend java.rmi.Remote, and lets getImplType decide which implementation fields
 * must be non-empty. getImplClass and getImplType apply the same mutually exclusive test, so they
 * agree on which class implements the endpoint. getAllowedMethods reflects over the interface once
 * and caches the methods found.
 */
package jeus.webservices.tools.v4.impl.java2ws;

import org.apache.axis.utils.ClassUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

public class Endpoint {
    private String endpointInterface;
    private String javaClass;
    private String ejbClass;
    private String ejbHome;
    private String ejbExportName;
    private String portTypeName;
    private String portName;
    private String bindingName;
    private String soapAction;
    /**
     * Holds java.lang.reflect.Method objects; it stays null until the first getAllowedMethods call
     * fills it.
     */
    private List allowedMethods;

    /**
     * Codes returned by getImplType.
     */
    public static int UNKNOWN_IMPL = 0;
    public static int JAVA_CLASS_IMPL = 1;
    public static int SLSB_IMPL = 2;

    /**
     * Throws IllegalArgumentException for each rule broken; a ClassNotFoundException propagates
     * when the interface cannot be loaded. An interface name made only of blanks counts as empty.
     */
    protected void validate(ClassLoader classLoader) throws IllegalArgumentException, ClassNotFoundException {
        if(endpointInterface != null && !endpointInterface.trim().equals("")) {
            //SEI should be derived from java.rmi.Remote interface
            ClassUtils.setClassLoader(endpointInterface, classLoader);
            Class epIntf = ClassUtils.forName(endpointInterface);
            if(!(Remote.class.isAssignableFrom(epIntf))) {
                throw new IllegalArgumentException("endpointInterface '" + endpointInterface +
                        "' is not derived from java.rmi.Remote");
            } else {
              int implType = getImplType();
              if(implType == Endpoint.UNKNOWN_IMPL) {
                  throw new IllegalArgumentException("Can't determine the implementation type of <endpoint>.");
              } else if (implType == Endpoint.JAVA_CLASS_IMPL) {
                  // JAVA_CLASS_IMPL guarantees javaClass is non-null, so trim cannot fail;
                  // likewise SLSB_IMPL guarantees ejbClass and ejbHome are non-null.
                  if(javaClass.trim().equals("")) {
                      throw new IllegalArgumentException("'javaClass' should not be empty.");
                  }
              } else if(implType == Endpoint.SLSB_IMPL) {
                  if(ejbClass.trim().equals("")) {
                      throw new IllegalArgumentException("'ejbClass' should not be empty.");
                  }
                  if(ejbHome.trim().equals("")) {
                      throw new IllegalArgumentException("'ejbHome' should not be empty.");
                  }
                  // ejbExportName plays no part in getImplType, so null must be checked here
                  // explicitly.
                  if(ejbExportName == null || ejbExportName.equals("")) {
                      throw new IllegalArgumentException("'ejbExportName' should not be null or empty.");
                  }
              }
            }
        } else{
            throw new IllegalArgumentException("'endpointInterface' shout not be null or empty.");
        }
    }

    public String getBindingName() {
        return bindingName;
    }

    public String getEjbClass() {
        return ejbClass;
    }

    public String getEjbHome() {
        return ejbHome;
    }

    public String getEndpointInterface() {
        return endpointInterface;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortTypeName() {
        return portTypeName;
    }

    public String getSoapAction() {
        return soapAction;
    }

    /**
     * Example: javaClass "a.Impl" with both EJB fields null gives "a.Impl"; setting javaClass and
     * ejbClass together gives null.
     */
    public String getImplClass() {
        //javaClass and (ejbClass and ejbHome) should be mutual exclusive.
        if(javaClass != null && ejbClass == null && ejbHome == null) {
            return javaClass;
        } else if(javaClass == null && ejbClass != null && ejbHome != null) {
            return ejbClass;
        } else
            return null;
    }

    /**
     * Any mix that is neither "javaClass only" nor "ejbClass and ejbHome without javaClass", for
     * example ejbClass without ejbHome, yields UNKNOWN_IMPL.
     */
    public int getImplType() {
        if(javaClass != null && ejbClass == null && ejbHome == null) {
            return Endpoint.JAVA_CLASS_IMPL;
        } else if(javaClass == null && ejbClass != null && ejbHome != null) {
            return Endpoint.SLSB_IMPL;
        } else
            return Endpoint.UNKNOWN_IMPL;
    }

    public void setBindingName(String bindingName) {
        this.bindingName = bindingName;
    }

    public void setEjbClass(String ejbClass) {
        this.ejbClass = ejbClass;
    }

    public void setEjbHome(String ejbHome) {
        this.ejbHome = ejbHome;
    }

    public void setEndpointInterface(String endpointInterface) {
        this.endpointInterface = endpointInterface;
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setPortTypeName(String portTypeName) {
        this.portTypeName = portTypeName;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    /**
     * Returns the cached method names joined by single spaces, e.g. "add sub" for methods add and
     * sub. Overloads repeat a name, and an interface with no qualifying methods gives "". The
     * class is resolved through whatever loader Axis ClassUtils holds for the name, such as one
     * registered by validate.
     */
    public String getAllowedMethods() throws ClassNotFoundException{
        if (allowedMethods == null){
            allowedMethods = new ArrayList();
            Class clazz = ClassUtils.forName(endpointInterface);
            investigateWebserviceMethods(clazz, allowedMethods);
        }
        String methods = "";
        for (int i = 0; i < allowedMethods.size(); i++) {
           Method m = (Method) allowedMethods.get(i);
           methods = methods +  m.getName();
           if (i < allowedMethods.size() - 1){
               methods = methods + " ";
           }
        }
        return methods;
    }

    /**
     * Collects only methods declared at each level, keeps the public non-static ones, then
     * recurses into super-interfaces. Interfaces in java. or javax. packages are skipped, so
     * java.rmi.Remote contributes nothing. An interface reached through two paths is visited
     * twice.
     */
    private void investigateWebserviceMethods(Class intfClass, List wsMethods){
        //find all public and non-static methods
        Method[] methods = intfClass.getDeclaredMethods();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < methods.length; i++) {
            int modifier = methods[i].getModifiers();
            if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)){
                wsMethods.add(methods[i]);
            }
        }

        //recursively search super interfaces for allowed methods
        Class[] superClasses = intfClass.getInterfaces();
        for (int i = 0; i < superClasses.length; i++) {
            Class superClass = superClasses[i];
            if (!superClass.getName().startsWith("java.") && !superClass.getName().startsWith("javax.")){
                investigateWebserviceMethods(superClass, wsMethods);
            }
        }
    }    

    public String getEjbExportName() {
        return ejbExportName;
    }

    public void setEjbExportName(String ejbExportName) {
        this.ejbExportName = ejbExportName;
    }
}
