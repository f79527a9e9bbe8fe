package com.renmeno.axis.security;

import com.renmeno.axis.MessageContext;

/**
 * A security provider is used for authenticating and authorizing users for
 * access to a service.
 */
public interface SecurityProvider {

	/**
	 * Authenticates the user of the given message context.
	 * 
	 * If the authentication is invalid, this method should return null.
	 */
	public AuthenticatedUser authenticate(MessageContext msgContext);

	/**
	 * Does the specified authenticated user match the specified name?
	 */
	public boolean userMatches(AuthenticatedUser authUser, String username);
}
