/*
 * Accepts any non-null user ID without looking at the credential and returns that ID as the
 * authenticated name; a null ID raises UnknownUserException.
 */
package jeus.uddi.judy.auth;

import org.apache.juddi.error.RegistryException;
import org.apache.juddi.error.UnknownUserException;

/*
 * default authentication process.
 */
public class DefaultAuthenticator implements BaseAuthenticator
{
    public String authenticate(String userID, String credential) throws RegistryException
    {
        preProcess(userID);

        return (userID);
    }

    protected void preProcess(String userID) throws RegistryException
    {
        // simple validate.
        if (userID == null)
        {
            throw new UnknownUserException("Invalid user ID = " + userID);
        }
    }
}
