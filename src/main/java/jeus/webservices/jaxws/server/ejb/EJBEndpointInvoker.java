/*
 * Routes a JAX-WS request for an EJB web-service endpoint through the EJB session container
 * instead of calling the bean directly. The pipeline-level invoke picks the target Java method
 * (from the SEI model, or the Provider/AsyncProvider invoke method when there is none), packs it
 * and the pipe head, packet, context delegate and back channel into an InvocationRequest, and can
 * authenticate the caller through JASPIC first. The container's interceptor chain reaches
 * JAXWSInterceptor, which stores the live Invocation in the packet. The three per-call methods
 * here remove that Invocation, set the arguments and continue the chain with invokeNext. start
 * must run before the pipeline-level invoke, because that invoke reads the endpoint.
 */
package jeus.webservices.jaxws.server.ejb;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.message.Message;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.model.JavaMethod;
import com.sun.xml.ws.api.model.SEIModel;
import com.sun.xml.ws.api.server.AsyncProvider;
import com.sun.xml.ws.api.server.AsyncProviderCallback;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.TransportBackChannel;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;
import com.sun.xml.ws.fault.SOAPFaultBuilder;
import com.sun.xml.ws.metro.api.config.management.ManagedEndpoint;
import com.sun.xml.ws.resources.ServerMessages;
import com.sun.xml.ws.server.EndpointMessageContextImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.EJBAccessException;
import javax.security.auth.Subject;
import javax.security.auth.message.AuthException;
import javax.security.auth.message.AuthStatus;
import javax.security.auth.message.MessageInfo;
import javax.security.auth.message.config.AuthConfigFactory;
import javax.security.auth.message.config.AuthConfigProvider;
import javax.security.auth.message.config.ServerAuthConfig;
import javax.security.auth.message.config.ServerAuthContext;
import javax.xml.transform.sax.SAXSource;
import javax.xml.ws.Provider;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceProvider;

import jeus.ejb.MethodInterfaceType;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.interceptor.Invocation;
import jeus.ejb.interceptor.InvocationRequest;
import jeus.ejb.interceptor.InvocationType;
import jeus.security.base.SecurityCommonService;
import jeus.security.util.AuthMethod;
import jeus.servlet.engine.HttpServletRequestImpl;
import jeus.servlet.security.jaspic.JeusServletMessageInfo;
import jeus.util.ErrorMsgManager;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.WSHTTPConnectionImpl;
import jeus.webservices.jaxws.util.InvokerUtil;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.jeusDD.EjbLoginConfigType;

public class EJBEndpointInvoker extends Invoker
{
	public final static String className = EJBEndpointInvoker.class.getName();

	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);
	/**
	 * Set by start and only handed out through getWSWebServiceContext; it is null until start
	 * runs.
	 */
	private WSWebServiceContext wsc;
	/**
	 * Set by start; the pipeline-level invoke casts it to ManagedEndpoint and reads its binding
	 * and port.
	 */
	private WSEndpoint endpoint;
	private SessionContainer sessionContainer;
	private boolean isAsyncProvider = false;
	/**
	 * Kept only when both the config and its auth-method are non-null, so a null value here makes
	 * doLogin skip authentication.
	 */
	private EjbLoginConfigType loginConfig;

	/**
	 * Used as the invoked method for provider endpoints, which have no SEI model to resolve a
	 * JavaMethod from.
	 */
	public static final Method invokeMethod;
	public static final Method asyncInvokeMethod;
	/**
	 * Read once at class load; Boolean.getBoolean is true only when the system property cts.jaxws
	 * equals "true", ignoring case.
	 */
	private static final boolean isCts;

	static
	{
		try
		{
			invokeMethod = Provider.class.getMethod("invoke", new Class[] { Object.class });
		}
		catch (NoSuchMethodException e)
		{
			// These interfaces always declare invoke, so this only turns an impossible lookup
			// failure into a class-initialization error.
			throw new AssertionError(e);
		}

		try
		{
			asyncInvokeMethod = AsyncProvider.class.getMethod("invoke", new Class[] { Object.class, AsyncProviderCallback.class, WebServiceContext.class });
		}
		catch (NoSuchMethodException e)
		{
			throw new AssertionError(e);
		}

		isCts = Boolean.getBoolean("cts.jaxws");
	}

	public EJBEndpointInvoker(SessionContainer sessionContainer)
	{
		this(sessionContainer, null);
	}

	public EJBEndpointInvoker(SessionContainer sessionContainer, EjbLoginConfigType loginConfig)
	{
		this.sessionContainer = sessionContainer;

		Class<?> implementorClass = this.sessionContainer.getBeanInfo().getBeanClass();
		if (implementorClass.getAnnotation(WebServiceProvider.class) != null)
		{
			// The AsyncProvider check runs only for provider-annotated classes, so an SEI-based
			// bean keeps false.
			isAsyncProvider = AsyncProvider.class.isAssignableFrom(implementorClass);
		}

		if (loginConfig != null && loginConfig.getAuthMethod() != null)
			this.loginConfig = loginConfig;
	}

	public void start(WSWebServiceContext _wsc, WSEndpoint _endpoint)
	{
		this.wsc = _wsc;
		this.endpoint = _endpoint;
	}

	public void dispose()
	{
		super.dispose();
	}

	public Object invoke(@NotNull Packet packet, @NotNull Method m, @NotNull Object... args) throws InvocationTargetException, IllegalAccessException
	{
		// Removing the entry lets each stored Invocation serve exactly one call; an Invocation
		// must have been put under Invocation.classname before the pipeline gets here.
		Invocation invocation = (Invocation) packet.invocationProperties.remove(Invocation.classname);
		invocation.setParameters(args);
		try
		{
			return invocation.invokeNext();
		}
		catch (Exception ex)
		{
			// Every exception from the chain, checked or not, is wrapped so the JAX-WS runtime
			// sees it as a failure of the invoked method.
			throw new InvocationTargetException(ex);
		}
	}

	@Override
	public <T> T invokeProvider(@NotNull Packet packet, @NotNull T arg) throws IllegalAccessException, InvocationTargetException
	{
		Invocation invocation = (Invocation) packet.invocationProperties.remove(Invocation.classname);
		// In CTS mode a SAXSource payload is turned into a DOMSource before the bean sees it;
		// other payload types pass through unchanged.
		if ((isCts) && (arg instanceof SAXSource))
			arg = (T) InvokerUtil.transformsSAXSourceToDOMSource((SAXSource) arg);
		invocation.setParameters(new Object[] { arg });
		Object result = null;
		try
		{
			result = invocation.invokeNext();
		}
		catch (Exception ex)
		{
			throw new InvocationTargetException(ex);
		}

		return (T) result;
	}

	@Override
	public <T> void invokeAsyncProvider(@NotNull Packet packet, @NotNull T arg, @NotNull AsyncProviderCallback cbak, @NotNull WebServiceContext ctxt)
			throws IllegalAccessException, InvocationTargetException
	{
		Invocation invocation = (Invocation) packet.invocationProperties.remove(Invocation.classname);
		// The argument order matches asyncInvokeMethod's signature: payload, callback, context.
		invocation.setParameters(new Object[] { arg, cbak, ctxt });
		try
		{
			invocation.invokeNext();
			// The bean answers through the callback rather than a return value, so nothing is
			// returned here once invokeNext completes.
			if (logger.isLoggable(Level.FINEST))
				logger.log(JeusMessage_Webservices1._6304_LEVEL, JeusMessage_Webservices1._6304, packet.endpoint.getImplementationClass());
		}
		catch (Exception ex)
		{
			throw new InvocationTargetException(ex);
		}
	}

	public WSWebServiceContext getWSWebServiceContext()
	{
		return this.wsc;
	}

	public SessionContainer getSessionContainer()
	{
		return this.sessionContainer;
	}

	/** The ejb-login-config of the endpoint's port; null when requests are not authenticated. */
	public EjbLoginConfigType getLoginConfig()
	{
		return this.loginConfig;
	}

	@NotNull
	public Packet invoke(@NotNull WSEndpoint.PipeHead head, @NotNull Packet request, @Nullable WebServiceContextDelegate wscd, @Nullable TransportBackChannel tbc)
			throws Exception
	{
		Method method = null;
		// The SEI model is null for Provider-style endpoints, which sends control to the else
		// branch.
		final SEIModel seiModel = ((ManagedEndpoint) endpoint).getSEIModel();
		if (seiModel != null)
		{
			JavaMethod javaMethod = request.getMessage().getMethod(seiModel);
			if (javaMethod == null)
			{
				final WSBinding binding = endpoint.getBinding();
				// The quoted braces print literally: SOAPAction "urn:a", namespace "urn:ns" and
				// local part "op" give Request=[SOAPAction=urn:a,Payload={urn:ns}op].
				String err = MessageFormat.format("Request=[SOAPAction={0},Payload='{'{1}'}'{2}]", request.soapAction,
						request.getMessage().getPayloadNamespaceURI(), request.getMessage().getPayloadLocalPart());
				String faultString = ServerMessages.DISPATCH_CANNOT_FIND_METHOD(err);
				Message faultMsg = SOAPFaultBuilder.createSOAPFaultMessage(binding.getSOAPVersion(), faultString, binding.getSOAPVersion().faultCodeClient);

				// An unknown operation is answered with a client SOAP fault response instead of an
				// exception, and the container is never entered.
				return request.createServerResponse(faultMsg, endpoint.getPort(), null, binding);
			}
			method = javaMethod.getMethod();
		}
		else
		{
			if (isAsyncProvider)
				method = asyncInvokeMethod;
			else
				method = invokeMethod;
		}

		InvocationRequest invocationRequest = InvocationRequest.create(InvocationType.BUSINESS_METHOD, null, method, null);
		// JAXWSInterceptor acts only on the ServiceEndpoint interface type; other types pass
		// straight through it.
		invocationRequest.setMethodInterfaceType(MethodInterfaceType.ServiceEndpoint);
		invocationRequest.setMessageContext(new EndpointMessageContextImpl(request));
		// Each context is keyed by its class name, and JAXWSInterceptor reads the values back
		// under the same keys.
		invocationRequest.setContext(WSEndpoint.PipeHead.class.getName(), head);
		invocationRequest.setContext(Packet.class.getName(), request);
		invocationRequest.setContext(WebServiceContextDelegate.class.getName(), wscd);
		invocationRequest.setContext(TransportBackChannel.class.getName(), tbc);

		// Login runs outside the try, so an AuthException from it propagates without reaching the
		// finally block and its logout.
		boolean doLogin = doLogin(request, wscd);
		try
		{
			return (Packet) sessionContainer.invoke(invocationRequest);
		}
		catch (Exception ex)
		{
			// Only an EJBAccessException cause is turned into a client SOAP fault; any other
			// exception is rethrown unchanged.
			if (ex.getCause() != null && ex.getCause() instanceof EJBAccessException)
			{
				final WSBinding binding = endpoint.getBinding();
				String err = ex.getCause().getMessage();
				String faultString = "request requires HTTP authentication: " + err;
				Message faultMsg = SOAPFaultBuilder.createSOAPFaultMessage(binding.getSOAPVersion(), faultString, binding.getSOAPVersion().faultCodeClient);

				return request.createServerResponse(faultMsg, endpoint.getPort(), null, binding);
			}

			throw ex;
		}
		finally
		{
			// Logout runs only when doLogin reported a successful login, after either a normal
			// return or an exception.
			if (doLogin)
				SecurityCommonService.logout();
		}
	}

	/**
	 * Returns false without touching security when there is no login config. Otherwise it
	 * validates the HTTP request with a JASPIC ServerAuthContext for the "EJB" layer and returns
	 * true on SUCCESS. Any other status throws AuthException.
	 */
	private boolean doLogin(Packet request, WebServiceContextDelegate wscd) throws AuthException
	{
		if (loginConfig == null)
			return false;

		// Assumes the request came over the HTTP transport, since the delegate is cast to
		// WSHTTPConnectionImpl to reach the servlet request.
		HttpServletRequestImpl servletRequest = (HttpServletRequestImpl) ((WSHTTPConnectionImpl) wscd).getRequest();
		String urlPattern = servletRequest.getRequestURI();
		// For request URI "/svc/Hello" the context string is "localhost //svc/Hello"; the same
		// string is used for the provider, config and context lookups.
		String appContext =  "localhost /" + urlPattern;

		AuthConfigProvider p = AuthConfigFactory.getFactory().getConfigProvider(null, appContext, null);
		ServerAuthConfig authConfig = p.getServerAuthConfig("EJB", appContext, null);

		Map<String, AuthMethod> properties = new HashMap<String, AuthMethod>();

		String authMethod = loginConfig.getAuthMethod();
		if (authMethod != null)
		{
			properties.put("auth-method", AuthMethod.getAuthMethod(authMethod));
		}

		ServerAuthContext authContext = authConfig.getAuthContext(appContext, null, properties);

		Subject clientSubject = new Subject();
		MessageInfo messageInfo = new JeusServletMessageInfo(servletRequest, null, true);
		// Any status but SUCCESS, for example SEND_CONTINUE or SEND_FAILURE, ends in the
		// AuthException below, whose message names the configured auth method.
		AuthStatus status = authContext.validateRequest(messageInfo, clientSubject, null);
		if (status == AuthStatus.SUCCESS)
			return true;

		throw new AuthException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._6101, authMethod));
	}

}
