package jeus.webservices.jaxws.transport.http.ejb;

import com.sun.xml.ws.api.server.Module;

import java.util.Collection;

import javax.servlet.ServletContext;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.container3.SessionContainer;
import jeus.webservices.jaxws.api.server.AbstractContainer;
import jeus.webservices.jaxws.api.server.ServerModule;
import jeus.webservices.jaxws.wsee12.WSEE12;

/**
 * The EJB container as the JAX-WS runtime sees it for the endpoints of one EJB module: the
 * module and, when the module is embedded in a web module, that module's servlet context.
 */
public class EJBContainer extends AbstractContainer {
    private final EJBModuleDeployer ejbModuleDeployer;
    private final EJBModule module;

    public EJBContainer(EJBModuleDeployer ejbModuleDeployer, Collection<SessionContainer> sessionContainers) {
        super(new WSEE12());
        this.ejbModuleDeployer = ejbModuleDeployer;
        this.module = new EJBModule(ejbModuleDeployer, sessionContainers);
    }

    @Override
    public <S> S getSPI(Class<S> spiType) {
        if (spiType == Module.class || spiType == ServerModule.class || spiType == EJBModule.class) {
            return spiType.cast(module);
        }
        if (spiType == ServletContext.class) {
            return ejbModuleDeployer.getJ2EEDeployedObject().isEmbedded()
                    ? spiType.cast(ejbModuleDeployer.getServletContext()) : null;
        }
        return super.getSPI(spiType);
    }
}
