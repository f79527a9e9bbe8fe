/*
 * A stateless, one-way web service whose nap operation sleeps for the given milliseconds and
 * returns nothing.
 */
package ejbhello;

import javax.ejb.Stateless;
import javax.jws.Oneway;
import javax.jws.WebService;

/** A one-way operation that takes its time. */
@Stateless
@WebService
public class NapBean {
    @Oneway
    public void nap(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, which sleep cleared, so the serving thread still sees
            // the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
