package jeus.webservices.jaxrpc.client;

import java.util.List;

/**
 * The handler chain of the module's ties and services.
 */
public class HandlerChainImpl extends com.sun.xml.rpc.client.HandlerChainImpl {
    /**
     * Key of the handler configuration entry that holds the handler's name.
     */
    public static final String HANDLER_NAME = "jeus.webservices.jaxrpc.handler.name";

    public HandlerChainImpl(List handlerInfos) {
        super(handlerInfos);
    }
}
