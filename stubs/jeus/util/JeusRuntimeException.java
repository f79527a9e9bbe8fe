// Stand-in for the application server's runtime exception with catalog codes (host class, not part of this module).
package jeus.util;

public class JeusRuntimeException extends RuntimeException {
    public JeusRuntimeException(String message) {
        super(message);
    }

    public JeusRuntimeException(int code) {
        super(ErrorMsgManager.getLocalizedString(code));
    }

    public JeusRuntimeException(int code, Throwable cause) {
        super(ErrorMsgManager.getLocalizedString(code), cause);
    }

    public JeusRuntimeException(int code, Object[] args) {
        super(ErrorMsgManager.getLocalizedString(code, args));
    }
}
