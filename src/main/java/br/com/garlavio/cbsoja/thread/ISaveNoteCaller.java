/*
 * Callbacks for a note save request: success without data, an error, cancellation, session expiry,
 * and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

public interface ISaveNoteCaller {
	void onSessionExpired();
	void saveNoteOK();
	void saveNoteError(String error);
	void saveNoteCanceled();
	Context getContext();
}
