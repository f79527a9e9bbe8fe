package com.renmeno.ws.security.components.crypto;

import javax.crypto.SecretKey;

/**
 * A named secret key given with a user of jeus.webservices.wssecurity.WSSProperties.
 */
public class WSSSecretKeyInfo {
	public String keyName;
	public SecretKey key;

	public WSSSecretKeyInfo(String keyName, SecretKey key) {
		this.keyName = keyName;
		this.key = key;
	}
}
