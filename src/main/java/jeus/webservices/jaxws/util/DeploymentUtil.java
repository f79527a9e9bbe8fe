package jeus.webservices.jaxws.util;

import com.sun.tools.ws.wscompile.WsgenTool;
import com.sun.xml.ws.api.model.wsdl.WSDLBoundPortType;
import com.sun.xml.ws.api.model.wsdl.WSDLModel;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.Module;
import com.sun.xml.ws.api.wsdl.parser.WSDLParserExtension;
import com.sun.xml.ws.model.RuntimeModeler;
import com.sun.xml.ws.util.ServiceConfigurationError;
import com.sun.xml.ws.util.ServiceFinder;
import com.sun.xml.ws.util.xml.XmlUtil;
import com.sun.xml.ws.wsdl.parser.RuntimeWSDLParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;
import javax.xml.ws.WebServiceException;

import jeus.webservices.jaxws.api.server.ServerModule;
import jeus.webservices.jaxws.transport.http.servlet.ServletModule;
import jeus.webservices.utils.CompilerUtils;

import org.xml.sax.SAXException;

public class DeploymentUtil {
	/**
	 * generatePortableArtifacts method generates portable artifacts, such as
	 * any wrapper classes, for a JAX-WS web service endpoint.
	 * 
	 * @param implementorClass of implementing web service endpoint
	 * @param classLoader of web service endpoint
	 * @param container for generating source by wsgen
	 */
	public static void generatePortableArtifacts(Class<?> implementorClass, ClassLoader classLoader,
			Container container) {

		WebService webService = implementorClass.getAnnotation(WebService.class);
		if (webService == null) {
			return;
		}

		// Wrappers are only checked when no endpointInterface is named; with one, the method
		// returns at once.
		if (!webService.endpointInterface().equals("")) {
			return;
		}

		processWrappedMethod(implementorClass, classLoader, container);
	}

	/**
	 * Checks that the request and response wrapper classes of each declared
	 * method can be loaded, and runs wsgen when one is missing.
	 * 
	 * @param clazz Web Service implementor class
	 * @param classLoader of implementor class
	 * @param container for generating source by wsgen
	 * @return Returns true when the state of the wrapper class is abnormal, and
	 *         otherwise false
	 */
	private static boolean processWrappedMethod(Class<?> clazz, ClassLoader classLoader, Container container) {
		Package classPackage = clazz.getPackage();
		String packageName = classPackage != null ? classPackage.getName() : null;

		Method[] methods = clazz.getMethods();
		for (Method method : methods) {
			// getMethods also returns inherited public methods; only those declared on this class
			// are checked.
			if (method.getDeclaringClass() == clazz) {
				RequestWrapper reqWrapper = method.getAnnotation(RequestWrapper.class);
				ResponseWrapper resWrapper = method.getAnnotation(ResponseWrapper.class);

				String beanPackage = packageName + ".jaxws.";
				// A default or empty package gives the plain "jaxws." prefix. For example,
				// sayHello in com.x maps to com.x.jaxws.SayHello and com.x.jaxws.SayHelloResponse,
				// and to jaxws.SayHello with no package.
				if (packageName == null || ((packageName != null) && (packageName.length() == 0))) {
					beanPackage = "jaxws.";
				}

				String requestClassName;
				if (reqWrapper != null && reqWrapper.className().length() > 0) {
					requestClassName = reqWrapper.className();
				} else {
					requestClassName = beanPackage + RuntimeModeler.capitalize(method.getName());
				}

				try {
					classLoader.loadClass(requestClassName);
				} catch (ClassNotFoundException e) {
					// The first missing wrapper triggers one wsgen run for the whole class, and
					// the scan stops there.
					doWsgen(clazz, classLoader, container);
					return true;
				}

				String responseClassName;
				if (resWrapper != null && resWrapper.className().length() > 0) {
					responseClassName = resWrapper.className();
				} else {
					responseClassName = beanPackage + RuntimeModeler.capitalize(method.getName()) + "Response";
				}

				try {
					classLoader.loadClass(responseClassName);
				} catch (ClassNotFoundException e) {
					doWsgen(clazz, classLoader, container);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * doWsgen method make wrapper class using wsgen.
	 * @param implementorClass Web Service implementor class
	 * @param classLoader of implementor class
	 * @param container for generating source by wsgen
	 */
	private static void doWsgen(Class<?> implementorClass, ClassLoader classLoader, Container container) {
		// get classpath
		String classpath = getCanonicalClasspath(classLoader);
		// The container must return a ServerModule as its Module SPI, otherwise this cast throws
		// ClassCastException.
		ServerModule module = (ServerModule) container.getSPI(Module.class);
		String dest = module.getModuleDeployer().getDeploymentRootArchive().getArchiveUri();

		// Web modules load classes from WEB-INF/classes, so the generated classes are written
		// there.
		if (module instanceof ServletModule) {
			dest += "/WEB-INF/classes";
		}

		List<String> args = new ArrayList<String>();

		args.add("-classpath");
		args.add(classpath);
		args.add("-d");
		args.add(dest);
		// -keep leaves the generated sources next to the compiled classes.
		args.add("-keep");
		args.add(implementorClass.getCanonicalName());

		// wsgen diagnostics go to standard error.
		WsgenTool wsgen = new WsgenTool(System.err, container);
		wsgen.run(args.toArray(new String[] {}));
	}

	/**
	 * Case one, There are more than two equal path entry.<br>
	 * case two, the occurrence of file following path entry<br>
	 * case three, to eliminate the duplication of the path of "."<br>
	 * cases apply the path from the above.<br>
	 * Otherwise, the wrapper bean generation error may occur.
	 * @param classLoader web module classLoader
	 * @return canonical classpath
	 */
	public static String getCanonicalClasspath(ClassLoader classLoader) {

		// get classpath
		String _classpath = CompilerUtils.getClasspath(classLoader);
		_classpath += CompilerUtils.getDefaultClasspath();

		StringBuffer classpath = new StringBuffer();

		List<String> paths = new ArrayList<String>();

		StringTokenizer st = new StringTokenizer(_classpath, File.pathSeparator);

		while (st.hasMoreTokens()) {
			// StringTokenizer splits "file:/a" on ':' into "file" and "/a", so a bare "file" token
			// is dropped.
			String token = st.nextToken();
			// case two
			if (!"file".equals(token)) {
				// case one
				if (token != null && !paths.contains(token)) {
					// The first occurrence wins and order is kept, so later duplicates cannot
					// change which entry is found first.
					paths.add(token);
					classpath.append(token).append(File.pathSeparator);
				}
			}
		}

		// Strips the trailing separator. If no token was kept, the buffer is empty and
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		return classpath.substring(0, classpath.length() - 1);
	}

	public static String getBindingIDfromWSDL(URL wsdlDocumentLocation, QName serviceName, QName portName, Container container) {
		WSDLBoundPortType binding = parseWSDL(wsdlDocumentLocation, container).getBinding(
			serviceName, portName);
		// Null when the WSDL has no binding for this service and port pair.
		return (binding == null) ? null : binding.getBindingId().toString();
	}

	public static WSDLModel parseWSDL(URL wsdlDocumentLocation, Container container) {
		try {
			// Parses with every WSDLParserExtension that ServiceFinder locates. Each checked parse
			// or configuration failure is rethrown as WebServiceException.
			return RuntimeWSDLParser.parse(wsdlDocumentLocation, new StreamSource(wsdlDocumentLocation.toExternalForm()),
				XmlUtil.createDefaultCatalogResolver(), false, container, ServiceFinder.find(WSDLParserExtension.class).toArray());
		} catch (IOException e) {
			throw new WebServiceException(e);
		} catch (XMLStreamException e) {
			throw new WebServiceException(e);
		} catch (SAXException e) {
			throw new WebServiceException(e);
		} catch (ServiceConfigurationError e) {
			throw new WebServiceException(e);
		}
	}
}
