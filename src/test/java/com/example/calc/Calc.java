package com.example.calc;

/**
 * Sample endpoint interface for the java2wsdl tests.
 */
public interface Calc extends java.rmi.Remote {
    int add(int a, int b) throws java.rmi.RemoteException;
}
