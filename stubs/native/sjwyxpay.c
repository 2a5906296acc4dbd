/* Stand-in for the native library libsjwyxpay.so (absent) that com.veltafen.app.paysdk.service.JniUtils
 * loads: it gives the 3DES key (24 bytes) with which UserDao keeps saved passwords on the device.
 * Built by the machine's gcc during the build. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_veltafen_app_paysdk_service_JniUtils_getDesSecretKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "local-standin-3des-key24");
}
