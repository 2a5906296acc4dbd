/*
 * Converts between bytes and text in the standard Base64 alphabet with '=' padding. The static
 * block fills two lookup tables that both methods depend on: one maps 6-bit values to characters,
 * and the other maps ASCII codes back to values. decode strips whitespace, checks every character
 * and the padding, and returns null on any bad input. encode splits the bytes into 3-byte groups,
 * emits four characters for each, and then pads a tail of one or two bytes.
 */
package com.veltafen.app.paysdk.util;

/**
 * 实现Base64编码解码
 */
public final class Base64 {
	/**
	 * 解码表
	 */
	private static final byte[] DECODE_TABLE = new byte[128];
	/**
	 * 编码表
	 */
	private static final char[] ENCODE_TABLE = new char[64];

	static {
		// Every ASCII code starts as -1, so isBase64Char rejects anything the loops below leave
		// unset, including '='.
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = (byte) -1;
		}
		// Uppercase letters map to 0-25, lowercase to 26-51 and digits to 52-61, so 'T' gives 19
		// and 'a' gives 26.
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE[(int) '+'] = (byte) 62;
		DECODE_TABLE[(int) '/'] = (byte) 63;

		// ENCODE_TABLE is the exact inverse of the DECODE_TABLE entries and is indexed by 6-bit
		// values 0-63.
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Checks if the given 16-bit character is a padding character.
	 * 
	 * @param c
	 *            the character to test
	 * 
	 * @return true if the specified character is a padding character
	 */
	private static boolean isPadding(final char c) {
		return ((c) == '=');
	}

	/**
	 * Checks if the given 16-bit character is a Base64 character.
	 * 
	 * @param c
	 *            the character to test
	 * 
	 * @return true if the specified character is a Base64 character
	 */
	private static boolean isBase64Char(final char c) {
		// Codes of 128 and above are rejected before the lookup, which would otherwise run past
		// the 128-entry table.
		return c < 128 && DECODE_TABLE[c] != -1;
	}

	/**
	 * Decodes a Base64 encoded string.
	 * 
	 * @param base64
	 *            a Base64-encoded String object
	 * @return the decoded bytes, or null if the input is not valid Base64
	 */
	public static byte[] decode(final String base64) {
		byte retBytes[] = null;
		if (base64 == null) {
			return retBytes;
		}

		// toCharArray returns a new array, so stripping whitespace in place leaves the caller's
		// string untouched.
		final char[] chars = base64.toCharArray();

		// strip whitespace in place
		int sz = 0;
		if (chars != null) {
			for (int i = 0, j = chars.length; i < j; i++) {
				char c = chars[i];
				if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
				} else {
					chars[sz++] = chars[i];
				}
			}
		}
		// The length is checked after stripping, so "TW E=" with one space still counts as 4
		// characters.
		if ((sz % 4) != 0) {
			return retBytes;
		}
		final int times = sz / 4;
		// An empty input, or one made only of whitespace, decodes to an empty array rather than
		// null.
		if (times == 0) {
			return new byte[0];
		}
		// The buffer is sized as if there were no padding; padded endings shrink it below.
		retBytes = new byte[times * 3];
		int j = 0, i = 0, n = 0;

		// Every group but the last must be four alphabet characters, so an '=' before the final
		// group makes the result null.
		while (n < times - 1) {
			char c1 = chars[i++];
			if (!(isBase64Char(c1))) {
				return null;
			}
			char c2 = chars[i++];
			if (!(isBase64Char(c2))) {
				return null;
			}
			char c3 = chars[i++];
			if (!(isBase64Char(c3))) {
				return null;
			}
			char c4 = chars[i++];
			if (!(isBase64Char(c4))) {
				return null;
			}

			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			// Decoded values are 0-63 and never negative, so the right shifts need no mask. Bits
			// pushed above bit 7 by the left shifts are dropped by the byte cast.
			retBytes[j++] = (byte) ((b1 << 2) | (b2 >> 4));
			retBytes[j++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
			retBytes[j++] = (byte) ((b3 << 6) | b4);
			n++;
		}

		// The final group is handled apart because only it may end in padding.
		char c1 = chars[i++];
		if (!(isBase64Char(c1))) {
			return null;
		}
		char c2 = chars[i++];
		if (!(isBase64Char(c2))) {
			return null;
		}
		// c3 and c4 are read unchecked; the branches below decide by whether each is an alphabet
		// character or '='.
		char c3 = chars[i];
		char c4 = chars[i + 1];
		if ((isBase64Char(c3) && isBase64Char(c4))) {
			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			retBytes[j++] = (byte) ((b1 << 2) | (b2 >> 4));
			retBytes[j++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
			retBytes[j++] = (byte) ((b3 << 6) | b4);
		} else if (isPadding(c3) && isPadding(c4)) {
			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			if ((b2 & 0x0f) != 0) {
				return null;
			}
			// Here j equals 3 * (times - 1), so it points just past the full groups copied into
			// the shorter array.
			byte tmpArray[] = new byte[retBytes.length - 2];
			System.arraycopy(retBytes, 0, tmpArray, 0, retBytes.length - 2);
			tmpArray[j++] = (byte) ((b1 << 2) | (b2 >> 4));
			retBytes = tmpArray;
		} else if (!isPadding(c3) && isPadding(c4)) {
			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			if ((b3 & 0x03) != 0) {
				return null;
			}
			byte tmpArray[] = new byte[retBytes.length - 1];
			System.arraycopy(retBytes, 0, tmpArray, 0, retBytes.length - 1);
			tmpArray[j++] = (byte) ((b1 << 2) | (b2 >> 4));
			tmpArray[j++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
			retBytes = tmpArray;
		} else {
			// Endings such as '=' followed by an alphabet character are rejected.
			return null;
		}

		return retBytes;
	}

	/**
	 * Encodes hex octets into Base64.
	 * 
	 * @param binaryData
	 *            Array containing binary data to encode.
	 * 
	 * @return Base64-encoded data.
	 */
	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}
		// Sizes are worked in bits: bitLeft is 0, 8 or 16, meaning the last group has 0, 1 or 2
		// bytes.
		final int bitLen = binaryData.length * 8;
		if (bitLen == 0) {
			return "";
		}
		final int bitLeft = bitLen % (3 * 8);
		final int times = bitLen / (3 * 8);
		// One 4-character block is allotted per started group, so 2 bytes need 4 characters and 4
		// bytes need 8.
		final char[] chars = new char[(bitLeft != 0) ? (times + 1) * 4
				: times * 4];
		int i = 0, j = 0;
		for (int n = 0; n < times; n++) {
			// Each pass splits 24 bits into four 6-bit indexes: the top six bits of b1, the low
			// two of b1 with the top four of b2, the low four of b2 with the top two of b3, and
			// the low six of b3.
			byte b1 = binaryData[i++];
			byte b2 = binaryData[i++];
			byte b3 = binaryData[i++];
			byte lowByteOf2 = (byte) (b2 & 0x0f);
			byte lowByteOf1 = (byte) (b1 & 0x03);
			// shift without sign extension for negative bytes
			byte _b1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xc0);
			// For a negative input, byte 0xF0 shifted right by 4 gives -1, and XOR with 0xf0
			// leaves 0x0F after the cast, the correct value 15.
			byte _b2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xf0);
			byte _b3 = ((b3 & ~0x7f) == 0) ? (byte) (b3 >> 6)
					: (byte) ((b3 >> 6) ^ 0xfc);
			chars[j++] = ENCODE_TABLE[_b1];
			chars[j++] = ENCODE_TABLE[lowByteOf1 << 4 | _b2];
			chars[j++] = ENCODE_TABLE[lowByteOf2 << 2 | _b3];
			chars[j++] = ENCODE_TABLE[b3 & 0x3f];
		}

		// A single trailing byte gives two characters, the second with its low four bits zero,
		// followed by two '='.
		if (bitLeft == 8) {
			byte b1 = binaryData[i];
			byte lowByteOf1 = (byte) (b1 & 0x03);
			byte _b1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xc0);
			chars[j++] = ENCODE_TABLE[_b1];
			chars[j++] = ENCODE_TABLE[lowByteOf1 << 4];
			chars[j++] = '=';
			chars[j++] = '=';
		} else if (bitLeft == 16) {
			byte b1 = binaryData[i];
			byte b2 = binaryData[i + 1];
			byte lowByteOf2 = (byte) (b2 & 0x0f);
			byte lowByteOf1 = (byte) (b1 & 0x03);
			byte _b1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xc0);
			byte _b2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xf0);
			chars[j++] = ENCODE_TABLE[_b1];
			chars[j++] = ENCODE_TABLE[lowByteOf1 << 4 | _b2];
			chars[j++] = ENCODE_TABLE[lowByteOf2 << 2];
			chars[j++] = '=';
		}

		return new String(chars);
	}
}
