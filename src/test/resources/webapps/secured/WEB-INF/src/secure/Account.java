/*
 * A web service whose balance operation reports the same fixed balance, 100, for any owner.
 */
package secure;

import javax.jws.WebService;

@WebService
public class Account {
    public String balance(String owner) {
        return owner + ": 100";
    }
}
