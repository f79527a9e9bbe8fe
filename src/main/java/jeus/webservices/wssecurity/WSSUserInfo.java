package jeus.webservices.wssecurity;

import com.renmeno.ws.security.components.crypto.WSSSecretKeyInfo;

/**
 * A user entry of {@link WSSProperties}, read by the crypto provider.
 */
public class WSSUserInfo {
	public String user;
	public String userPass;
	public String alias;
	public String keyPass;
	public WSSSecretKeyInfo secret;

	public WSSUserInfo(String user, String userPass, String alias, String keyPass, WSSSecretKeyInfo secret) {
		this.user = user;
		this.userPass = userPass;
		this.alias = alias;
		this.keyPass = keyPass;
		this.secret = secret;
	}
}
