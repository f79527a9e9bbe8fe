package jeus.webservices.ext.wsdd;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

import jeus.webservices.ext.provider.JeusRPCProvider;

/**
 * The WSDD provider java:JeusRPC of services implemented by a class of a web module. Axis finds
 * it through META-INF/services/org.apache.axis.deployment.wsdd.Provider.
 */
public class WSDDJeusRPCProvider extends WSDDProvider {
    public static final String NAME = "JeusRPC";

    public String getName() {
        return NAME;
    }

    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception {
        return new JeusRPCProvider();
    }
}
