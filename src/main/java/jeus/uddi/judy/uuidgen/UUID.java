package jeus.uddi.judy.uuidgen;

import java.nio.ByteBuffer;

/**
 * A UUID as its 16 bytes: parsed from its text form, or made from a name hash with the given
 * version (3 for MD5) and the IETF variant set. Its text form is in lower case.
 */
public class UUID {
	private final byte[] bytes = new byte[16];

	public UUID(String text) {
		java.util.UUID uuid = java.util.UUID.fromString(text);
		ByteBuffer.wrap(bytes).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
	}

	public UUID(int type, byte[] hash) {
		System.arraycopy(hash, 0, bytes, 0, bytes.length);
		bytes[6] = (byte) ((bytes[6] & 0x0f) | (type << 4));
		bytes[8] = (byte) ((bytes[8] & 0x3f) | 0x80);
	}

	public byte[] asByteArray() {
		return bytes.clone();
	}

	public String toString() {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		return new java.util.UUID(buffer.getLong(), buffer.getLong()).toString();
	}
}
