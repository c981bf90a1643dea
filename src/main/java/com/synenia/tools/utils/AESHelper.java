/*
 * Encrypts and decrypts text with a key derived from a short random factor that travels with each
 * message. getFactor makes the factor, and both directions turn it into the same key through
 * getKey. So a message can be decrypted only with the factor it was encrypted with.
 */
package com.synenia.tools.utils;

import android.util.Base64;

import com.synenia.tools.constant.Constants;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 动态因子 AES 加解密。
 * <ul>
 * <li>因子：4 个随机字符，取自 Constants.FACTOR_BASE，随报文头明文发送。</li>
 * <li>密钥：因子 UTF-8 字节的 MD5 摘要（16 字节，即 AES-128）。</li>
 * <li>算法："AES/ECB/PKCS5Padding"，无 IV。</li>
 * <li>明文按 UTF-8 编码；密文用标准 Base64（带 = 填充、不换行，android.util.Base64.NO_WRAP）。</li>
 * </ul>
 * Failures are wrapped in an unchecked IllegalStateException.
 */
public class AESHelper {

	private static final String ALGORITHM = "AES";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * One shared generator for all factors. SecureRandom can be used safely from several threads.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private AESHelper() {
	}

	/**
	 * 生成 4 位动态因子。
	 */
	public static String getFactor() {
		// The length comes from MESSAGE_FACTOR_BYTE_LENGTH, and each character is drawn uniformly
		// from FACTOR_BASE.
		StringBuilder sb = new StringBuilder(Constants.MESSAGE_FACTOR_BYTE_LENGTH);
		for (int i = 0; i < Constants.MESSAGE_FACTOR_BYTE_LENGTH; i++) {
			sb.append(Constants.FACTOR_BASE.charAt(RANDOM.nextInt(Constants.FACTOR_BASE.length())));
		}
		return sb.toString();
	}

	/**
	 * 用因子派生的密钥加密，返回 Base64 密文。
	 */
	public static String getEncryptByDynamicKey(String plain, String factor) {
		try {
			// A new Cipher per call, because Cipher instances are stateful and must not be shared
			// between threads.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(factor));
			byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("AES encrypt failed", e);
		}
	}

	/**
	 * 用因子派生的密钥解密 Base64 密文，返回明文。
	 */
	public static String getDecryptByDynamicKey(String cipherText, String factor) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(factor));
			// Malformed Base64 throws IllegalArgumentException, and a mismatched factor can end in
			// a padding error. Both are caught below and rethrown as IllegalStateException.
			byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			return new String(decrypted, UTF8);
		} catch (Exception e) {
			throw new IllegalStateException("AES decrypt failed", e);
		}
	}

	private static SecretKeySpec getKey(String factor) throws Exception {
		// MD5 always gives 16 bytes, so any factor length yields an AES-128 key.
		byte[] key = MessageDigest.getInstance("MD5").digest(factor.getBytes(UTF8));
		return new SecretKeySpec(key, ALGORITHM);
	}
}
