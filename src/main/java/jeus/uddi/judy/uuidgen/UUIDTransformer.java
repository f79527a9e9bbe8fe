/*
 * Derives an uppercase version-3 name-based UUID string from a UDDI key such as uddi:tempuri.org
 * by hashing a fixed namespace UUID's bytes, then the key's bytes, with MD5. The one shared
 * instance creates a single MD5 digest on first use. Each public call locks that digest, so
 * concurrent callers' reset, update and digest steps don't interleave.
 */
package jeus.uddi.judy.uuidgen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UUIDTransformer {

	private static final UUIDTransformer uuidTransformer = new UUIDTransformer();
	private static final UUID nsUDDI = new UUID("14e3a2b1-3bd8-4cf5-afa6-0d141bf32076");
	private MessageDigest mHasher = null;

	private UUIDTransformer() {

	}
	public static UUIDTransformer getInstance() {
		return uuidTransformer;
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
		digest.reset();
		if (nameSpaceUUID != null) {
			digest.update(nameSpaceUUID.asByteArray());
		}
		// Encodes with the platform default charset. A null name throws NullPointerException here
		// after the namespace bytes were already added, and the reset above clears them on the
		// next call.
		digest.update(name.getBytes());
		// version 3: name-based (MD5)
		return new UUID(3, digest.digest());
	}

	public String generateUUIDFromUDDIKey(String name) {
		synchronized (getHashAlgorithm()) {
			// Upper-cases the whole string after the UUID is built.
			return generateNameBasedUUID(nsUDDI, name, getHashAlgorithm()).toString().toUpperCase(); 
		}
	}	
	
	public static void main(String[] args) {
		UUIDTransformer uuidTransformer = UUIDTransformer.getInstance();
		
		String v3UDDIKey = "uddi:tempuri.org";
		System.out.println("v3UDDIkey=[" + v3UDDIKey + "], uuid=["
				+ uuidTransformer.generateUUIDFromUDDIKey(v3UDDIKey) + "]"); 
						
		v3UDDIKey = "uddi:tempuri.org:keygenerator";
		System.out.println("v3UDDIkey=[" + v3UDDIKey + "], uuid=["
				+ uuidTransformer.generateUUIDFromUDDIKey(v3UDDIKey) + "]"); 
		
		v3UDDIKey = "uddi:uddi.org:catgorization:nodes";
		System.out.println("v3UDDIkey=[" + v3UDDIKey + "], uuid=["
				+ uuidTransformer.generateUUIDFromUDDIKey(v3UDDIKey) + "]"); 
					
	}
}
