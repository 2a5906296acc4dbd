/*
 * Encrypts and decrypts with Triple DES in ECB mode with PKCS5 padding. cipher builds a fresh,
 * initialised Cipher on every call, so encrypt2hex and decrypt share no state. encrypt2hex returns
 * lowercase hex, which SecureKit.hexToByte turns back into bytes for decrypt.
 */
package com.dalvivia.libcore.secure;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加解密, 密钥取key的前24个字节
 */
public final class DES3Kit {

	private static Cipher cipher(int mode, String key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		SecretKey secretKey;
		try {
			// The key string's bytes in the platform default charset go to DESedeKeySpec, which
			// uses the first 24 bytes and rejects shorter keys with InvalidKeyException.
			secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(
					new DESedeKeySpec(key.getBytes()));
		} catch (InvalidKeySpecException e) {
			// A spec the factory cannot use is rethrown as InvalidKeyException, so callers handle
			// one kind of key error.
			throw new InvalidKeyException(e);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}

	public static String encrypt2hex(byte[] data, String key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		StringBuilder sb = new StringBuilder();
		for (byte b : cipher(Cipher.ENCRYPT_MODE, key).doFinal(data)) {
			// Masking gives 0..255, so each byte becomes exactly two digits; padding makes the
			// ciphertext a multiple of 8 bytes, so 5 input bytes give 8 bytes and 16 hex
			// characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] decrypt(byte[] data, String key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}
}
