/*
 * Callbacks for a lecture listing request: success with a PalestrasModel, an error message,
 * cancellation, session expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.PalestrasModel;

public interface IListLecturesCaller {
	void onSessionExpired();
	void listLecturesOK(PalestrasModel palestrasModel);
	void listLecturesError(String error);
	void listLecturesCanceled();
	Context getContext();
}
