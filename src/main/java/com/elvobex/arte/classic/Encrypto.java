package com.elvobex.arte.classic;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Encrypto {

	public static String MakeUUID(Context context){

		// Each source value is prefixed with "" so that a null result becomes the text "null"
		// rather than failing in hashCode().
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The ANDROID_ID hash fills the high 64 bits. The device id and SIM serial hashes are
		// packed into the low 64 bits.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return makeSha256(deviceUuid.toString());
	}

	/**
	 * Hashes the UTF-16LE bytes of ID with SHA-256 and returns it in Base64.DEFAULT form, which
	 * appends a newline. The result is "" if the encoding or algorithm is unavailable.
	 */
	private static String makeSha256(String ID){

		byte[] bytes = null;
		try {
			bytes = ID.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return "";
		}

		MessageDigest digest= null;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		return Base64.encodeToString(digest.digest(bytes), Base64.DEFAULT);
	}

}
