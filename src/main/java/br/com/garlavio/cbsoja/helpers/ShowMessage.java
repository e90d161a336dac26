/*
 * Shows a one-button alert dialog and sends both the button press and a cancel to the same caller
 * callback. The tag and data given here are passed back unchanged, so one caller can tell several
 * prompts apart.
 */
package br.com.garlavio.cbsoja.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.garlavio.mercosoja.R;

public class ShowMessage {

	private IShowMessageCaller caller;
	
	/**
	 * The dialog is built and shown inside the constructor, so creating the object is all a caller
	 * does.
	 */
	public ShowMessage(Context context, String message, final int tag, final Object data, IShowMessageCaller caller) {
		this.caller = caller;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.sim), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onShowMessageOK(tag, data);
			}
		});
		// Cancelling the dialog also reports OK, so the caller gets the same callback however the
		// dialog closes.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onShowMessageOK(tag, data);
			}
		});
		alertDialog.show();
	}
	
	private void onShowMessageOK(int tag, Object data) {
		caller.onShowMessageOK(tag, data);
	}
	
}
