/*
 * A base container that answers the runtime's getSPI lookups: it returns the tube config names,
 * the WSEE12 given at construction, or a lazily built caching SAAJ factory, and null for any other
 * type. When the class loads, its static block replaces the default ContainerResolver's private
 * per-thread container holder with this class's ThreadLocal. That ThreadLocal stores null wherever
 * Container.NONE is set. removeThreadLocal clears the calling thread's entry in that shared
 * holder.
 */
package jeus.webservices.jaxws.api.server;

import com.sun.xml.ws.api.message.saaj.SAAJFactory;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.ContainerResolver;
import com.sun.xml.ws.assembler.MetroConfigName;
import com.sun.xml.ws.assembler.MetroConfigNameImpl;

import java.lang.reflect.Field;

import jeus.webservices.jaxws.wsee12.WSEE12;

public abstract class AbstractContainer extends Container {

    private static final MetroConfigNameImpl JEUS_WS_METRO_TUBES_CONFIG_NAME = new MetroConfigNameImpl("jeus-ws-metro.xml", "metro.xml");
    private final WSEE12 wsee12;
    private SAAJFactory saajFactory;

    public AbstractContainer(final WSEE12 wsee12) {
        this.wsee12 = wsee12;
    }

    @Override
    public <S> S getSPI(Class<S> spiType) {
        // The test passes for MetroConfigName and for any supertype of it, so getSPI(Object.class)
        // also receives this constant.
        if (spiType.isAssignableFrom(MetroConfigName.class)) {
            return spiType.cast(JEUS_WS_METRO_TUBES_CONFIG_NAME);
        }

        if (spiType == WSEE12.class) {
            return spiType.cast(wsee12);
        }
        if (spiType == SAAJFactory.class) {
            // javax.xml.soap.MessageFactory 재정의 (server 만)
            // 기본 캐시 사용하도록 합니다 -> system property 설정 지원
            if (saajFactory == null && Boolean.parseBoolean(System.getProperty(
                    jeus.webservices.jaxws.api.message.saaj.SAAJFactory.class.getName(), "true"))) {
                this.saajFactory = new jeus.webservices.jaxws.api.message.saaj.SAAJFactory();
            }

            return spiType.cast(this.saajFactory);
        }

        return null;
    }

    public void removeThreadLocal() {
        // This removes only the calling thread's entry. The next get on this thread returns
        // initialValue, which is Container.NONE.
        containers.remove();
    }

    /**
     * ContainerResolver 의 containerThreadLocal ( ThreadLocal<Container> ) 를 대체합니다.
     * Container.NONE 이 설정될 경우 null 로 저장합니다.
     */
    private static ThreadLocal<Container> containers = new ThreadLocal<Container>() {
        @Override
        protected Container initialValue() {
            return Container.NONE;
        }
        public void set(Container value) {
            if (value == Container.NONE) {
                // After NONE is set, get returns null rather than NONE. The initial value comes
                // back only after remove.
                super.set(null);
            } else {
                super.set(value);
            }
        }
    };

    static {
        // This block must stay below the containers field. Static initializers run in textual
        // order, so moving it above would install a null holder.
        replaceThreadLocal();
    }

    private static void replaceThreadLocal() {
        try {
            Object targetObject = ContainerResolver.getDefault();
            Class<?> clazz = Class.forName(targetObject.getClass().getName());
            if(clazz != null) {
                // Reflects on the private field "containerThreadLocal" of the default resolver's
                // class. Any failure is only printed, and the resolver keeps its own ThreadLocal.
                Field threadLocalField = clazz.getDeclaredField("containerThreadLocal");
                if(threadLocalField != null) {
                    threadLocalField.setAccessible(true);
                    // The field is replaced on the resolver instance itself, so from here on every
                    // thread that resolves through it reads and writes containers.
                    threadLocalField.set(targetObject, containers);
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
