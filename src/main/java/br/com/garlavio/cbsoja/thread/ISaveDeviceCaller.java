/*
 * Callbacks for a device save request: success without data, an error, cancellation, session
 * expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

public interface ISaveDeviceCaller {
	void onSessionExpired();
	void saveDeviceOK();
	void saveDeviceError(String error);
	void saveDeviceCanceled();
	Context getContext();
}
