/*
 * Holds compile-time flags: APK auto-update on, debug mode off, QUDAO set to 5.
 */
package zero.Interface;

public class GameVersion {
	public static final boolean bAutoUpdateAPK = true;
	public static final boolean bDebugMode = false;
	public static final int QUDAO = 5;
}
