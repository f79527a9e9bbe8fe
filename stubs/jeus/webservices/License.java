// Stand-in for the licence service (host class, not part of this module): it refuses every check.
package jeus.webservices;

import jeus.util.JeusRuntimeException;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class License {
    /** Checks the server's licence for web services; this stand-in holds none, so it always refuses. */
    public static void validate() {
        throw new JeusRuntimeException(JeusMessage_Webservices1._7101);
    }
}
