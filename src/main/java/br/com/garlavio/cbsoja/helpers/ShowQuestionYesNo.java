/*
 * Builds and shows a yes/no dialog as soon as it is constructed. It then reports the pressed
 * button to the caller, passing back the given tag and data unchanged, so one caller can tell
 * several questions apart.
 */
package br.com.garlavio.cbsoja.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.garlavio.mercosoja.R;

public class ShowQuestionYesNo {

	private IShowQuestionYesNoCaller caller;
	
	public ShowQuestionYesNo(Context context, String message, final int tag, final Object data, IShowQuestionYesNoCaller caller) {
		this.caller = caller;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.sim), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// tag and data are captured when the dialog is built. Closing the dialog without
				// pressing a button calls neither callback.
				onShowQuestionYes(tag, data);
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.nao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onShowQuestionNo(tag, data);
			}
		});
		alertDialog.show();
	}
	
	private void onShowQuestionYes(int tag, Object data) {
		caller.onShowQuestionYes(tag, data);
	}
	
	private void onShowQuestionNo(int tag, Object data) {
		caller.onShowQuestionNo(tag, data);
	}
	
}
