/*
 * Verifies a SHA1withRSA signature over text. The public key is decoded with Base64.decode into
 * X.509 bytes, and the signature is decoded the same way.
 */
package com.veltafen.app.paysdk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA验签(SHA1withRSA, 公钥为Base64编码的X.509)
 */
public final class Rsa {

	public static boolean doCheck(String content, String sign, String publicKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException,
			SignatureException, UnsupportedEncodingException {
		PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(pubKey);
		// The content is hashed as UTF-8 bytes, so the signer must use the same encoding or verify
		// returns false.
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign));
	}
}
