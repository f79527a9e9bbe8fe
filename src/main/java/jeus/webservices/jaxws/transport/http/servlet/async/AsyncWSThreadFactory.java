/*
 * Names pool threads "Async-JAXWS-<servlet name>-<n>" with n counting from 1; the AtomicInteger
 * gives concurrently created threads distinct numbers.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncWSThreadFactory implements ThreadFactory {

	private final AtomicInteger threadNumber = new AtomicInteger(1);
	
	private String wsThreadName;

	protected AsyncWSThreadFactory(String wsThreadName) {
		this.wsThreadName = wsThreadName;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "Async-JAXWS-"+wsThreadName+"-"+threadNumber.getAndIncrement());
	}
}
