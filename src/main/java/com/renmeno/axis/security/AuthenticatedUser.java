package com.renmeno.axis.security;

/**
 * Represents an authenticated user.
 */
public interface AuthenticatedUser {
	/**
	 * The user name as produced by the SecurityProvider that authenticated it.
	 */
	public String getName();
}
