package jeus.xml.binding.util;

/**
 * Marks the bound root of a server descriptor of a module (web, EJB or client module), so that
 * code can take any of them.
 */
public interface JeusBindingInterface {
}
