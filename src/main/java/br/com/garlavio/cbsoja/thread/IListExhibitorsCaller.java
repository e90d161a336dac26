/*
 * Callbacks ListExhibitorsThread reports to: parsed ExpositorModel, error text, cancellation, and
 * a Context for strings and caching.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.ExpositorModel;

public interface IListExhibitorsCaller {
	void onSessionExpired();
	void listExhibitorsOK(ExpositorModel expositorModel);
	void listExhibitorsError(String error);
	void listExhibitorsCanceled();
	Context getContext();
}
