package refs;

import javax.jws.WebService;

/** The endpoint interface the module's clients of Quote use. */
@WebService(name = "Quote", targetNamespace = "http://refs/")
public interface QuotePort {
    String quote(String text);
}
