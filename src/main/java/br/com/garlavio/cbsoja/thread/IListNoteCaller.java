/*
 * Callbacks for a note listing request: success with a NoteModel, error text, cancellation,
 * session expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.NoteModel;

public interface IListNoteCaller {
	void onSessionExpired();
	void listNoteOK(NoteModel noteModel);
	void listNoteError(String error);
	void listNoteCanceled();
	Context getContext();
}
