package com.renmeno.axis.session;

import java.util.Enumeration;

/**
 * Represents the current session. Used by Handler instances for message
 * context-independent state storage.
 * 
 */

public interface Session {
	/**
	 * Entries are stored with set and removed with remove under string keys, which getKeys lists.
	 */
	public Object get(String key);

	public void set(String key, Object value);

	public void remove(String key);

	public Enumeration getKeys();

	/**
	 * Read back by getTimeout; touch resets the last-access time the session keeps.
	 */
	public void setTimeout(int timeout);

	public int getTimeout();

	// reset the last access time for this session
	public void touch();

	// Remove the session and all its contents
	public void invalidate();

	// gets an Object which can be used as a synchronization lock
	// for this particular session
	public Object getLockObject();
}
