/*
 * Deploys exactly one JAX-WS endpoint per bean. process ignores both descriptors and builds a
 * single adapter from the bean name and endpoint class given to the constructor. The URL pattern
 * is derived from the bean name alone, and no endpoint address is produced.
 */
package jeus.webservices.jaxrpc.deployment;

import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.transport.http.DeploymentDescriptorParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import jeus.deploy.JeusDeploymentException;
import jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor;
import jeus.webservices.jaxws.transport.http.ResourceLoader;
import jeus.xml.binding.DescriptorBinder;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;

public class JAXWSEndpointDeploymentProcessor<A> extends EndpointDeploymentProcessor<A> {

	private String beanName;
	private Class<?> endpointClass;

	/**
	 * Keeps beanName and endpointClass for process. The MalformedURLException comes from the
	 * superclass constructor.
	 */
	public JAXWSEndpointDeploymentProcessor(ClassLoader classLoader, ResourceLoader loader, Container container,
			DeploymentDescriptorParser.AdapterFactory<A> adapterFactory, String beanName, Class<?> endpointClass) throws MalformedURLException {
		super(classLoader, loader, container, adapterFactory);
		this.beanName = beanName;
		this.endpointClass = endpointClass;
	}

	@Override
	public List<A> process(DescriptorBinder descriptorBinder, JeusWebservicesDdType jeusWebservicesDD) throws JeusDeploymentException, IOException {
		// The list always holds exactly one adapter; neither descriptor argument is read.
		List<A> adapters = new ArrayList<A>();
		adapters.add(createAdapter(beanName, endpointClass));
		return adapters;
	}

	@Override
	protected String makeURLPattern(String beanName, Class<?> implementorClass, QName serviceQName) {
		return "/" + beanName;
	}

	@Override
	protected String makeAddress(String urlPattern) {
		// does not need to parse urlpattern because it has only one endpoint
		return null;
	}
}
