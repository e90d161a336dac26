/*
 * Shows or hides the soft keyboard for an activity's window.
 */
package br.com.garlavio.cbsoja.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

	public static void showKeyboard(Activity activity, EditText editText) {
		// Focus goes to the field first so the keyboard opened by the visible soft input mode
		// types into it.
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void hideKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Hiding the keyboard needs a window token from the focused view; with no focus, only the
		// soft input mode is changed.
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
