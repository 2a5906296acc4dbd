/*
 * Loads the native library when the class loads and exposes one native key getter.
 */
package com.veltafen.app.paysdk.service;

public final class JniUtils {

	static {
		System.loadLibrary("sjwyxpay");
	}

	static native String getDesSecretKey();

}
