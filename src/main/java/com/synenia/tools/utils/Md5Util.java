/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters. A null value throws NullPointerException.
 */
package com.synenia.tools.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类。
 */
public class Md5Util {

	/**
	 * Index n gives the lowercase hex digit for nibble value n.
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 返回字符串 UTF-8 字节的 MD5，32 位小写十六进制。
	 */
	public static String encode(String value) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The mask is needed because bytes are signed. 0xA3 is -93, and -93 >> 4 is -6;
			// masking with 0x0f gives 10 ('a'), and the low nibble gives '3'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
