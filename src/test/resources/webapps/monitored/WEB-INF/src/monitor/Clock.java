package monitor;

import javax.jws.WebService;

@WebService
public class Clock {
    /** Answers after the given milliseconds; a negative time is refused (a SOAP fault). */
    public String sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "slept " + millis;
    }
}
