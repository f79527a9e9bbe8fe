/*
 * Package-private callback contract with one no-argument, no-result method, onClosed.
 */
package jeus.webservices.jaxws.transport.local.client;

interface ClosedCallback {
    void onClosed();
}
