package refs;

import javax.jws.WebService;

/** The endpoint the module's own service-ref links to (port component "Quote"). */
@WebService
public class Quote {
    public String quote(String text) {
        return "[" + text + "]";
    }
}
