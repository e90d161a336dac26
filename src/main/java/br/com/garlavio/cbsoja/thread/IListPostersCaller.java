/*
 * Callbacks for a posters listing request: success with a PostersModel, an error message,
 * cancellation, session expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.PostersModel;

public interface IListPostersCaller {
	void onSessionExpired();
	void listPostersOK(PostersModel postersModel);
	void listPostersError(String error);
	void listPostersCanceled();
	Context getContext();
}
