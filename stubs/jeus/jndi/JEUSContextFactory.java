// Stand-in for the server's naming service and its initial context factory (host class, not part of this module).
package jeus.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

/**
 * The server's name space, one per JVM: names are whole strings (such as
 * "java:comp/env/service/Hello"), bound objects are kept as they are, and a lookup hands a bound
 * Reference to its object factory, as naming services do.
 */
public class JEUSContextFactory implements InitialContextFactory {
    /**
     * Bindings are static, so every context this factory gives shares one flat map keyed by the
     * whole name string; createSubcontext, list and the other navigation methods throw
     * OperationNotSupportedException here.
     */
    private static final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new NameSpace(environment);
    }

    private static class NameSpace implements Context {
        private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

        NameSpace(Hashtable<?, ?> environment) {
            if (environment != null) {
                this.environment.putAll(environment);
            }
        }

        public Object lookup(String name) throws NamingException {
            Object object = bindings.get(name);
            if (object == null) {
                throw new NameNotFoundException(name);
            }
            try {
                return NamingManager.getObjectInstance(object, new CompositeName(name), this, environment);
            } catch (NamingException e) {
                throw e;
            } catch (Exception e) {
                NamingException ne = new NamingException("Cannot create the object bound at " + name);
                ne.setRootCause(e);
                throw ne;
            }
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        /**
         * In this stub bind always throws OperationNotSupportedException, where a JNDI context
         * binds the name or fails with NameAlreadyBoundException when it is taken; rebind is the
         * only way to add an entry.
         */
        public void bind(String name, Object object) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void bind(Name name, Object object) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void rebind(String name, Object object) {
            bindings.put(name, object);
        }

        public void rebind(Name name, Object object) {
            rebind(name.toString(), object);
        }

        public void unbind(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void unbind(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        /**
         * The environment copy serves only the object factories at lookup; asking for it throws
         * here, where a JNDI context returns it.
         */
        public Hashtable<?, ?> getEnvironment() throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void close() {
        }

        public void rename(String oldName, String newName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<javax.naming.Binding> listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<javax.naming.Binding> listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void destroySubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void destroySubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Context createSubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Context createSubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object lookupLink(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object lookupLink(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NameParser getNameParser(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NameParser getNameParser(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public String composeName(String name, String prefix) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Name composeName(Name name, Name prefix) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object addToEnvironment(String propName, Object propVal) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object removeFromEnvironment(String propName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public String getNameInNamespace() throws NamingException {
            throw new OperationNotSupportedException();
        }
    }
}
