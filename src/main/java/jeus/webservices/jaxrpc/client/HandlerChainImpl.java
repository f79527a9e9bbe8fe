package jeus.webservices.jaxrpc.client;

import java.util.List;

import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;

/**
 * The handler chain of the module's ties and services. Each entry gets its own handler: the RI's
 * pool would hand every entry of a class the handler made for the first, so that the entries
 * that HANDLER_NAME tells apart, such as the send and receive WSS4JHandler of a port, would be one.
 */
public class HandlerChainImpl extends com.sun.xml.rpc.client.HandlerChainImpl {
    /**
     * Key of the handler configuration entry that holds the handler's name.
     */
    public static final String HANDLER_NAME = "jeus.webservices.jaxrpc.handler.name";

    public HandlerChainImpl(List handlerInfos) {
        super(handlerInfos);
    }

    @Override
    protected Handler getHandlerFromPool(HandlerInfo handlerInfo) {
        Handler handler = super.getHandlerFromPool(handlerInfo);
        removeHandlerFromPool(handlerInfo.getHandlerClass());
        return handler;
    }
}
