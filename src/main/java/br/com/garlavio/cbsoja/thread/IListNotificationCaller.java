/*
 * Callbacks for a notification listing request: success with a NoticiasModel, an error message,
 * cancellation, session expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.NoticiasModel;

public interface IListNotificationCaller {
	void onSessionExpired();
	void listNotificationOK(NoticiasModel noticiasModel);
	void listNotificationError(String error);
	void listNotificationCanceled();
	Context getContext();
}
