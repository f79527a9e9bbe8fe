/*
 * Three PasswordVerifier implementations, each built from the user name and password data received
 * from a caller; verify is given the stored password and decides whether they match. Plain
 * compares the text, Digest recomputes a digest from the nonce and creation time, and Extractor
 * accepts any non-empty password and records it.
 */
package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.message.token.UsernameToken;

import jeus.security.util.PasswordVerifier;

public class WSSPasswordVerifier {
	public static class Plain implements PasswordVerifier {
		private String username;
		private String secret;
		
		public Plain(String username, String secret) {
			this.username = username;
			this.secret = secret;
		}

		@Override
		public String getUsername() {
			return username;
		}
		
		@Override
		public boolean verify(String password) {
			// Exact, case-sensitive comparison of the stored password with the received one.
			return password.equals(secret);
		}
	}

	public static class Digest implements PasswordVerifier {
		private String username;
		private String secret;
		private String nonce;
		private String created;
		
		/**
		 * The constructor takes created before nonce, the reverse of the field order.
		 */
		public Digest(String username, String secret, String created, String nonce) {
			this.username = username;
			this.secret = secret;
			this.created = created;
			this.nonce = nonce;
		}

		@Override
		public String getUsername() {
			return username;
		}
		
		@Override
		public boolean verify(String password) {
			// The received secret is a digest; it is recomputed from the nonce, creation time and
			// stored password, and matching strings mean success.
			String _s = UsernameToken.doPasswordDigest(nonce, created, password);
			return _s.equals(secret);
		}
	}

	/**
	 * Accepts any non-empty password and keeps it for later retrieval.
	 */
	public static class Extractor implements PasswordVerifier {
		private String username;
		private String password;
		
		public Extractor(String username) {
			this.username = username;
		}
		
		@Override
		public String getUsername() {
			return username;
		}
		
		@Override
		public boolean verify(String password) {
			// The value is recorded before the check, so getPassword also returns a rejected null
			// or empty password.
			this.password = password;
			if (this.password == null || this.password.length() <= 0) return false;
			return true;
		}
		
		public String getPassword() {
			return password;
		}
	}
}
