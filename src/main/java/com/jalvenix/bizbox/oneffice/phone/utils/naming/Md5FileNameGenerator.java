/*
 * Makes a file name from the MD5 digest of the name's bytes in the platform default charset,
 * written in base 36.
 */
package com.jalvenix.bizbox.oneffice.phone.utils.naming;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

	private static final String HASH_ALGORITHM = "MD5";
	private static final int RADIX = 36;

	@Override
	public String generate(String originalName) {
		byte[] md5 = getMD5(originalName.getBytes());
		// The 16 digest bytes are read as a signed two's-complement number, so abs() is needed to
		// keep a leading minus sign out of the name.
		BigInteger bi = new BigInteger(md5);
		return bi.abs().toString(RADIX);
	}

	/**
	 * Returns the digest, or null if MD5 is unavailable.
	 */
	private byte[] getMD5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
			digest.update(data);
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}
}
