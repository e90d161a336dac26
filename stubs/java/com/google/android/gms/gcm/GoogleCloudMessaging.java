/*
 * Stand-in for Google Cloud Messaging, the push service, which cannot be had here. It holds only
 * the members the app calls: register gives this install a token, and getMessageType reads the
 * type a push intent carries (ordinary messages carry none).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging sInstance;

	private String mToken;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	public synchronized String register(String... senderIds) {
		if (mToken == null) {
			mToken = "token-" + UUID.randomUUID();
		}
		return mToken;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
