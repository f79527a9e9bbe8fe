/*
 * Authenticates a publisher against JEUS security. After checking that neither the user ID nor the
 * credential is null, it builds a Subject in the registry's domain, logs it in and returns the
 * user ID on success. Logout always follows in the finally block, so login only checks the
 * credentials and keeps no session. RegistryContext must already be initialized, or getInstance
 * throws IllegalStateException.
 */
package jeus.uddi.judy.auth;

import org.apache.juddi.error.RegistryException;
import org.apache.juddi.error.UnknownUserException;

import jeus.security.base.ServiceException;
import jeus.security.base.Subject;
import jeus.security.spi.LoginService;
import jeus.uddi.judy.RegistryContext;

public class JeusSecurityAuthenticator implements BaseAuthenticator
{
    public String authenticate(String userID, String credential) throws RegistryException
    {
        preProcess(userID, credential);
        return postProcess(userID, credential);
    }

    protected void preProcess(String userID, String credential) throws RegistryException
    {
        // simple validate.
        if (userID == null)
        {
            throw new UnknownUserException("Invalid user ID = " + userID);
        }
        else if (credential == null)
        {
            throw new UnknownUserException("Invalid credentials");
        }
    }

    protected String postProcess(String userID, String credential) throws RegistryException
    {
    	RegistryContext registryContext = RegistryContext.getInstance();
    	String domainName = registryContext.getDomainName();
    	Subject subject = Subject.makeSubject(domainName, userID, credential);		
    	
        try
        {
            LoginService.login(subject);
        }
        catch (ServiceException ex)
        {
            // Service errors become a plain RegistryException, while security errors become
            // UnknownUserException naming the user.
            throw new RegistryException(ex);
        }
        catch(jeus.security.base.SecurityException ex)
        {
            throw new UnknownUserException("Invalid user ID = " + userID);
        }
        finally
        {
        	try 
        	{
        		// Runs even when login failed; logout errors are printed and never replace the
        		// exception being thrown.
        		LoginService.logout();
        	} 
        	catch (Exception ex) 
           	{
        		ex.printStackTrace();
        	}
        }

        return userID;
    }
}
