package jeus.uddi.judy.error;

import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.error.RegistryException;

/**
 * UDDI v3 E_keyUnavailable (40100): the proposed key belongs to a key partition, or is already
 * used by an entity, that the publisher does not own.
 */
public class KeyUnavailableException extends RegistryException {
    public static final int E_KEY_UNAVAILABLE = 40100;

    public KeyUnavailableException(String msg) {
        super("Client", msg, null, new DispositionReport());
        addResult(new Result(E_KEY_UNAVAILABLE, "E_keyUnavailable", msg));
    }
}
