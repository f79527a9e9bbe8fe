/*
 * Supplies the HTTP ports taken from WsdlPublisher while a server context is current, and
 * otherwise the single default port 8088.
 */
package jeus.webservices.jaxrpc.server;

import java.io.IOException;

import jeus.server.JeusEnvironment;
import jeus.webservices.deploy.service.WsdlPublisher;

public class ServerUtil {
	
	private ServerUtil() {
	}
	
	/**
	 * Get HTTP port
	 * @return the http ports
	 */
	public static int[] getDefaultHttpPort() {
		int[] ports = new int[] { 8088 };
        if(JeusEnvironment.currentServerContext() != null) {
            try {
                // An IOException leaves ports at the default 8088 rather than failing the call.
                ports = WsdlPublisher.getHttpPort();
            } catch (IOException e) {
            }
        }
        return ports;
	}

}
