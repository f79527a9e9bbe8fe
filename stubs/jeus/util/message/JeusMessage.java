// Stand-in for the application server's base class of message catalogs (host class, not part of this module).
package jeus.util.message;

public abstract class JeusMessage {
}
