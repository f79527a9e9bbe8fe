/*
 * Turns a name string into a version-3 name-based UUID string by hashing the bytes of a fixed
 * namespace UUID, then the name's bytes, with MD5. The one shared instance creates a single MD5
 * digest on first use. Each public call locks that digest, so concurrent callers' reset, update
 * and digest steps don't interleave.
 */
package jeus.uddi.judy.uuidgen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyMapper {

	private static final KeyMapper keyMapper = new KeyMapper();
	private static final UUID nsUDDI = new UUID("14e3a2b1-3bd8-4cf5-afa6-0d141bf32076");
	private MessageDigest mHasher = null;

	private KeyMapper() {

	}
	public static KeyMapper getInstance() {
		return keyMapper;
	}

	private synchronized MessageDigest getHashAlgorithm() {
		if (mHasher == null) {
			try {
				mHasher = MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException ex) {
				throw new Error("Couldn't instantiate an MD5 MessageDigest instance: "+ex.toString());
			}
		}
		return mHasher;
	}

	private UUID generateNameBasedUUID(UUID nameSpaceUUID, String name, MessageDigest digest) {
		// Clears input left on the shared digest, for example by an earlier call that failed
		// between update and digest.
		digest.reset();
		if (nameSpaceUUID != null) {
			digest.update(nameSpaceUUID.asByteArray());
		}
		digest.update(name.getBytes());
		// version 3: name-based (MD5)
		return new UUID(3, digest.digest());
	}

	public String generateUUIDKeyFromV3Key(String name) {
		synchronized (getHashAlgorithm()) {
			return generateNameBasedUUID(nsUDDI, name, getHashAlgorithm()).toString(); 
		}
	}
	
	
	public static void main(String[] args) {
		KeyMapper keyMapper = KeyMapper.getInstance();
		
		System.out.println("uuid=" + keyMapper.generateUUIDKeyFromV3Key("uddi:tempuri.org"));
		System.out.println("uuid=" + keyMapper.generateUUIDKeyFromV3Key("uddi:tempuri.org:keygenerator"));
			
	}
	
}
