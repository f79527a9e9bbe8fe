// Stand-in for the web engine's HTTP request (host class, not part of this module).
package jeus.servlet.engine;

import javax.servlet.http.HttpServletRequest;

/** The engine's own request objects are of this type. */
public abstract class HttpServletRequestImpl implements HttpServletRequest {
}
