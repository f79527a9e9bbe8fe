/*
 * Parks a ServiceRefPair in a per-thread slot between preServiceCreate and postServiceCreate, so
 * code on that thread can fetch it statically.
 */
package jeus.webservices.ws4ee12.descriptor;

public class ServiceRefDescUtil {

	private static ThreadLocal localDesc = new ThreadLocal();

	public static ServiceRefPair getReference() {
		return (ServiceRefPair)localDesc.get();
	}

	public void preServiceCreate(ServiceRefPair descObj) {
		localDesc.set(descObj);
	}

	public void postServiceCreate() {
		localDesc.set(null);
	}
}
