/*
 * Implementers supply a Context and receive onShowMessageOK with request code and source.
 */
package br.com.garlavio.cbsoja.helpers;

import android.content.Context;

public interface IShowMessageCaller {
	Context getContext();
	void onShowMessageOK(int requestCode, Object source);
}
