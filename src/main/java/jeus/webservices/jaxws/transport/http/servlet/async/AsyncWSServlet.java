/*
 * Runs each JAX-WS request on a cached thread pool instead of the calling thread. doRequest wraps
 * the request in an AsyncWSTask that uses the WSServletDelegate init read from the servlet
 * context. doResponse rethrows the exception the finished task recorded, and doTimeout fails the
 * request. init sets the pool, delegate and timeout that every request shares, and destroy stops
 * the pool.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.xml.ws.WebServiceException;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;
import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;

public final class AsyncWSServlet extends AbstractAsyncServlet {

	public static final String TIMEOUT_PROPERTY = "timeout";

	/** thread pool **/ 
	private Executor threadPool;
	
	/** WS servlet delegate  **/
	private WSServletDelegate delegate;
	
	/** timeout in milliseconds **/
	private int timeout;
	
	@Override
	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		
		String servletName = servletConfig.getServletName();
		threadPool = Executors.newCachedThreadPool(new AsyncWSThreadFactory(servletName));

		// Without the parameter, timeout stays 0; a non-numeric value makes parseInt throw and
		// init fail.
		String _timeout = servletConfig.getInitParameter(TIMEOUT_PROPERTY);
		if(_timeout!= null) {
			timeout = Integer.parseInt(_timeout);
		}

		delegate = (WSServletDelegate)servletConfig.getServletContext().getAttribute(WSServletDelegate.className);
	}
	
	public boolean doRequest(RequestResponseKey requestResponseKey) throws IOException, ServletException {
		// With no delegate, nothing is queued and false is returned; a timeout of 0 or less leaves
		// the key's timeout unset.
		if(delegate != null) {
			if(timeout>0)
				requestResponseKey.setTimeout(timeout);
			threadPool.execute(new AsyncWSTask(getServletContext(), requestResponseKey, delegate));
			return true;
		}
		return false;
	}
	
	public void doResponse(RequestResponseKey rrk, Object obj) throws IOException,	ServletException {
		// The object is cast to the AsyncWSTask that run() passes to AbstractAsyncServlet.notify.
		AsyncWSTask asyncWSTask = (AsyncWSTask)obj;
		handleException(asyncWSTask);
	}

	private void handleException(AsyncWSTask asyncWSTask)
			throws IOException, ServletException {
		// Only IOException, ServletException and unchecked exceptions are rethrown; other checked
		// exceptions are not.
		if(asyncWSTask.getException()!=null) {
			Exception ex = asyncWSTask.getException();
			if(ex instanceof IOException) {
				throw (IOException)ex;
			} else if(ex instanceof ServletException) {
				throw (ServletException)ex;
			} else if(ex instanceof RuntimeException) {
				throw (RuntimeException)ex;
			}
		}
	}
	
	protected void doTimeout(RequestResponseKey rrk) throws IOException, ServletException {
		throw new WebServiceException("Timeout: Could not process a job during "+ timeout +" millseconds.");
	}

	@Override
	public void destroy() {
		super.destroy();
		// The field is typed Executor, so its type is checked before the cast and the call to
		// shutdownNow.
		if(threadPool instanceof ExecutorService)
			((ExecutorService)threadPool).shutdownNow();
		threadPool = null;
	}
}
