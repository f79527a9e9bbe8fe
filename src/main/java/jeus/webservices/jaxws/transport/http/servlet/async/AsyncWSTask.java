/*
 * Runs one queued web service request on a pool thread: it dispatches the request to the delegate
 * by HTTP method and keeps any exception. It then notifies the async servlet with itself, so that
 * doResponse can read that exception.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;
import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;

public class AsyncWSTask implements Runnable {
	
	private ServletContext context;
	private RequestResponseKey requestResponseKey;
	private WSServletDelegate delegate;
	
	/** exception raised while processing the request **/
	private Exception ex;

	public AsyncWSTask(ServletContext context, RequestResponseKey requestResponseKey, WSServletDelegate delegate) {
		this.context = context;
		this.requestResponseKey = requestResponseKey;
		this.delegate = delegate;
	}

	@Override
	public void run() {
		System.out.println("##### run AsyncWSTask...");
		HttpServletRequest request = (HttpServletRequest)requestResponseKey.getRequest();
		HttpServletResponse response = (HttpServletResponse)requestResponseKey.getResponse();
		
		try {
			// Only GET, POST, PUT and DELETE reach the delegate; for any other method nothing is
			// dispatched and the task goes straight to notification.
			if(request.getMethod().equals("GET")) {
		    	delegate.doGet(request, response, context);
		    } else if(request.getMethod().equals("POST")) {
		    	delegate.doPost(request, response, context);
		    } else if(request.getMethod().equals("PUT")) {
		    	delegate.doPut(request, response, context);
		    } else if(request.getMethod().equals("DELETE")) {
		    	delegate.doDelete(request, response, context);
		    }
		} catch(Exception e) {
			// Kept for getException; AsyncWSServlet.doResponse rethrows it on the response side.
			ex = e;
			e.printStackTrace();
		}

		// Runs after the catch, so the servlet is notified whether or not the delegate threw.
		try {
			AbstractAsyncServlet.notify(requestResponseKey, this);
			System.out.println("##### notify AsyncWSTask...");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Exception getException() {
		return ex;
	}
}
