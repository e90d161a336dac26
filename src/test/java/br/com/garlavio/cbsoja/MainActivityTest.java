/*
 * Checks that the app opens on Home with a twelve-entry drawer whose TAG constants match drawer
 * positions. Also checks that ShowMessage calls onShowMessageOK once per dialog with that dialog's
 * request code, whether the positive button is pressed or the dialog is cancelled.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import br.com.garlavio.cbsoja.helpers.IShowMessageCaller;
import br.com.garlavio.cbsoja.helpers.ShowMessage;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void opensOnHomeWithTheTwelveDrawerEntries() {
		MainActivity activity = startApp().get();

		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(shown instanceof HomeFragment);
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		assertEquals(12, drawer.getAdapter().getCount());
		// TAG_HOME and TAG_SORTEIO serve as list positions, so they must follow the drawer order.
		assertEquals("Home", drawer.getAdapter().getItem(MainActivity.TAG_HOME));
		assertEquals("Sorteio", drawer.getAdapter().getItem(MainActivity.TAG_SORTEIO));
	}

	@Test
	public void aMessageReportsItsOkOnceWhetherConfirmedOrCancelled() {
		MainActivity activity = startApp().get();
		final List<Integer> oks = new ArrayList<>();
		// Records each request code, so the assert can tell which dialog reported and how many
		// times.
		IShowMessageCaller caller = new IShowMessageCaller() {
			@Override
			public void onShowMessageOK(int requestCode, Object source) {
				oks.add(requestCode);
			}

			@Override
			public Context getContext() {
				return activity;
			}
		};

		new ShowMessage(activity, "Aviso", 1, null, caller);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		new ShowMessage(activity, "Aviso", 2, null, caller);
		// Cancelling, as Back would, also reports OK; the list ends as 1 then 2.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		settle();
		assertEquals(Arrays.asList(1, 2), oks);
	}
}
