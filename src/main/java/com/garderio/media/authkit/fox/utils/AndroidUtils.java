/*
 * Reads device identity from the Android platform: an id taken from the ANDROID_ID secure setting,
 * and the device model name.
 */
package com.garderio.media.authkit.fox.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class AndroidUtils {

	/**
	 * Returns null for a null context. Otherwise it returns ANDROID_ID, or a new random UUID when
	 * that is blank, so a device without ANDROID_ID gets a different value on each call.
	 */
	public static String getAndroidDeviceID(Context context) {
		String udid = null;
		if (context == null)
			return udid;

		if (StringUtils.isNotEmpty(udid))
			return udid;

		// Fall back to a random id when ANDROID_ID is unavailable
		udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtils.isNotEmpty(udid)) {
			udid = UUID.randomUUID().toString();
		}

		return udid;
	}
	
	public static String getAndroidDeviceName() {
		return Build.MODEL;
	}
}
