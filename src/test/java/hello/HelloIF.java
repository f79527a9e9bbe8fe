/*
 * A JAX-RPC remote endpoint interface with two string operations, implemented by HelloImpl.
 */
package hello;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HelloIF extends Remote {
    String sayHello(String name) throws RemoteException;

    String sayGoodbye(String name) throws RemoteException;
}
