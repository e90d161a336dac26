/*
 * Callbacks for a places listing request: success with a PlacesModel, error text, cancellation,
 * session expiry, and a Context.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.PlacesModel;

public interface IListPlacesCaller {
	void onSessionExpired();
	void listPlacesOK(PlacesModel placesModel);
	void listPlacesError(String error);
	void listPlacesCanceled();
	Context getContext();
}
