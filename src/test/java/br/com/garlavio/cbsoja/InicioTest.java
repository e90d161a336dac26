/*
 * Tests startup and Home. It covers what the first start stores, the day list and the schedule tab
 * a day opens, each drawer entry followed by Back, the exit question, the Sobre text, and a start
 * with no server. shown reads the fragment in the container, which is how each test tells which
 * screen is up. Every test begins with startApp, so the startup requests have already run against
 * the sample server before any check.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import br.com.garlavio.cbsoja.entity.EventEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.mercosoja.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, Home, the drawer with Back and exit, and Sobre. */
public class InicioTest extends AppTestBase {

	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void startRegistersTheDeviceCachesTheEventAndLoadsTheEntertainmentCategories() {
		MainActivity activity = startApp().get();
		Globals globals = (Globals) activity.getApplicationContext();

		SharedPreferences prefs = globals.getSharedPreferences("MERCOSOJA_SHARED_PREFS", Context.MODE_PRIVATE);
		// The stored GcmId is compared with what register returns in this environment.
		assertEquals(GoogleCloudMessaging.getInstance(globals).register(), prefs.getString("GcmId", ""));
		assertFalse(Globals.deviceId.isEmpty());
		assertEquals(Globals.deviceId, prefs.getString("deviceUUID", null));
		// The event answer is cached in a local file; its admin user is read back through
		// EventEntity.
		assertEquals(1, globals.loadJSONObject(Globals.localFileEvento).optLong("id"));
		assertEquals(3, new EventEntity(globals.loadJSONObject(Globals.localFileEvento)).adminUser.id);
		// Globals.mCategoriaEntretenimento is static and is already filled once startApp returns.
		assertEquals(2, Globals.mCategoriaEntretenimento.list.size());
		assertEquals("Compras", Globals.mCategoriaEntretenimento.list.get(0).title);
		assertEquals("Entretenimento", Globals.mCategoriaEntretenimento.list.get(0).type.name);
		assertNull(Globals.mCategoriaEntretenimento.list.get(0).event);
	}

	@Test
	public void homeListsTheDaysAndADayOpensItsScheduleTabWhereBackReturnsHome() {
		MainActivity activity = startApp().get();
		ListView dias = (ListView) activity.findViewById(R.id.home_dias);

		// The days show as dd/MM/yyyy. Tapping day 1 opens the schedule pager on tab 1, whose
		// title is dd/MM.
		assertEquals(3, dias.getAdapter().getCount());
		assertEquals("10/05/2027", dias.getAdapter().getItem(0));
		assertEquals("12/05/2027", dias.getAdapter().getItem(2));

		shadowOf(dias).performItemClick(1);
		settle();
		PalestrasViewPagerFragment programacao = (PalestrasViewPagerFragment) shown(activity);
		assertEquals(1, programacao.mViewPager.getCurrentItem());
		assertEquals("11/05", programacao.mViewPager.getAdapter().getPageTitle(1));

		// Back from another screen returns Home without the exit dialog.
		activity.onBackPressed();
		settle();
		assertTrue(shown(activity) instanceof HomeFragment);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndBackReturnsHome() {
		MainActivity activity = startApp().get();
		// Indexed by drawer position. Index 0 is Home, so the loop starts at 1.
		Class<?>[] telas = {HomeFragment.class, CongressoViewPagerFragment.class, MapaFragment.class,
				PalestrasViewPagerFragment.class, PostersCategoriasFragment.class, AgendaSocialListFragment.class,
				AgendaListFragment.class, ExpositoresFragment.class, FlorianopolisViewPagerFragment.class,
				NoticiasFragment.class, SobreFragment.class, SorteioFragment.class};

		for (int i = 1; i < telas.length; i++) {
			openDrawerEntry(activity, i);
			assertEquals(telas[i], shown(activity).getClass());
			activity.onBackPressed();
			settle();
			assertTrue(shown(activity) instanceof HomeFragment);
			// Only the drawer and Home are left: no tab pages of the screen left behind.
			List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
			// getFragments can hold null slots left by removed fragments, so those are dropped
			// before counting.
			fragments.removeAll(Collections.singleton(null));
			assertEquals(telas[i].getSimpleName(), 2, fragments.size());
		}
	}

	@Test
	public void backOnHomeAsksAndOnlyYesSavesAndCloses() {
		MainActivity activity = startApp().get();

		// Back on Home shows the exit question; pressing No keeps the activity running.
		activity.onBackPressed();
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.tem_certeza_de_que_deseja_sair), shadowOf(pergunta).getMessage());
		pergunta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(activity.isFinishing());

		// A known id is set so that the saved value shows Yes wrote it to the preferences while
		// closing.
		Globals.LastGcmNotificationId = 7;
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
		assertEquals(7, activity.getSharedPreferences("MERCOSOJA_SHARED_PREFS", Context.MODE_PRIVATE)
				.getInt("LastGcmNotificationId", 0));
	}

	@Test
	public void sobreShowsItsText() {
		MainActivity activity = startApp().get();
		openDrawerEntry(activity, MainActivity.TAG_SOBRE);

		assertTrue(visibleTexts(shown(activity).getView()).contains(activity.getString(R.string.sobre_texto)));
	}

	@Test
	public void withNoServerTheAppOpensOnHomeWithTheCachedEvent() {
		// The first full run caches the event. The second start finds no server on port 1 and must
		// build Home from the cache.
		startApp().pause().stop().destroy();
		System.setProperty("http.proxyPort", "1");

		MainActivity activity = startApp().get();
		assertTrue(shown(activity) instanceof HomeFragment);
		ListView dias = (ListView) activity.findViewById(R.id.home_dias);
		assertNotNull(dias);
		assertEquals(3, dias.getAdapter().getCount());
	}
}
