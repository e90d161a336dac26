/*
 * Callbacks GetEventThread reports to: parsed event, error text, cancellation, and a Context for
 * strings and caching.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.EventEntity;

public interface IGetEventCaller {
	void onSessionExpired();
	void getEventOK(EventEntity eventEntity);
	void getEventError(String error);
	void getEventCanceled();
	Context getContext();
}
