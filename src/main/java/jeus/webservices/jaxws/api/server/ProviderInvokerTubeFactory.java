/*
 * Chooses which invoker tube the runtime builds for a Provider endpoint: JEUS's asynchronous tube
 * when isAsync is true, and the stock synchronous tube otherwise. The flag is logged at finest
 * level before the choice is made.
 */
package jeus.webservices.jaxws.api.server;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.server.provider.ProviderArgumentsBuilder;
import com.sun.xml.ws.server.provider.ProviderInvokerTube;
import com.sun.xml.ws.server.provider.SyncProviderInvokerTube;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.server.provider.AsyncProviderInvokerTube;

/**
 * Creates {@link ProviderInvokerTube}, using the JEUS {@link AsyncProviderInvokerTube}
 * for asynchronous providers.
 */
public class ProviderInvokerTubeFactory<T> extends com.sun.xml.ws.api.server.ProviderInvokerTubeFactory<T> {

    /**
     * The class name also serves as the logger name below.
     */
    public static final String className = ProviderInvokerTubeFactory.class.getName();

    private static final JeusLogger LOGGER = (JeusLogger)JeusLogger.getLogger(className);

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ProviderInvokerTube<T> doCreate(@NotNull Class<T> implType, @NotNull final Invoker invoker, @NotNull final ProviderArgumentsBuilder<?> argsBuilder, boolean isAsync) {

        LOGGER.finest("[ProviderInvokerTube] isAsync=" + isAsync);

        // The raw casts bridge the tube's type parameter and the wildcard arguments builder, which
        // the compiler cannot match; this is why unchecked and rawtypes warnings are suppressed.
        return isAsync
                ? (ProviderInvokerTube) new AsyncProviderInvokerTube<>(invoker, argsBuilder)
                : (ProviderInvokerTube) new SyncProviderInvokerTube(invoker, (ProviderArgumentsBuilder) argsBuilder);
    }
}
