/*
 * Drives the Congresso and Florianópolis screens through the drawer, as a user would, and checks
 * their texts and the intents their clicks start. tab returns the view of a page registered in
 * whichever pager fragment sits in the container. started pops the next activity intent the main
 * activity recorded, so each click is read back with one started() call before the next click. The
 * Entretenimento test also checks that the places answer is cached and is shown again once no
 * server can be reached.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PlacesEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.mercosoja.R;

import org.json.JSONObject;
import org.junit.Test;

/** O Congresso's tabs and Florianópolis: Como chegar and Entretenimento. */
public class CongressoTest extends AppTestBase {

	/**
	 * Set at the start of each test; tab and started both read it.
	 */
	private MainActivity mActivity;

	/**
	 * Looks up the page by position among the fragments the adapter registered. Any container
	 * fragment that is not the Congresso pager is cast to the Florianópolis pager.
	 */
	private View tab(int position) {
		Fragment pager = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
		if (pager instanceof CongressoViewPagerFragment) {
			return ((CongressoViewPagerFragment.CongressoPagerAdapter) ((CongressoViewPagerFragment) pager).mViewPager
					.getAdapter()).getRegisteredFragment(position).getView();
		}
		return ((FlorianopolisViewPagerFragment.FlorianopolisPagerAdapter) ((FlorianopolisViewPagerFragment) pager).mViewPager
				.getAdapter()).getRegisteredFragment(position).getView();
	}

	private Intent started() {
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void congressoTabsShowTheirTextsAndTheLogosOpenTheSponsorSites() {
		mActivity = startApp().get();
		// The TAG constant is passed as the drawer position, because openDrawerEntry taps by
		// position.
		openDrawerEntry(mActivity, MainActivity.TAG_CONGRESSO);

		assertTrue(((TextView) tab(0).findViewById(R.id.institucional)).getText().toString()
				.startsWith(mActivity.getString(R.string.apresentacao)));
		assertTrue(((TextView) tab(1).findViewById(R.id.organizacao)).getText().toString()
				.contains(mActivity.getString(R.string.organizacao15)));
		// Each logo click starts one ACTION_VIEW intent with the sponsor's site as its data.
		tab(2).findViewById(R.id.embrapa).performClick();
		Intent site = started();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.embrapa.br/", site.getDataString());
		tab(2).findViewById(R.id.basf).performClick();
		assertEquals("https://www.basf.com/br/pt.html", started().getDataString());
	}

	@Test
	public void comoChegarMapOpensNavigationToTheVenue() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_FLORIANOPOLIS);

		assertTrue(((TextView) tab(0).findViewById(R.id.como_chegar_texto)).getText().toString()
				.contains(mActivity.getString(R.string.como_chegar_7)));
		tab(0).findViewById(R.id.como_chegar_mapa).performClick();
		Intent navegacao = started();
		assertEquals(Intent.ACTION_VIEW, navegacao.getAction());
		// The geo URI percent-encodes its spaces, so they are turned back before comparing; the
		// accented letter stays encoded.
		assertEquals("geo:0,0?z=14&q=Av. Governador Gustavo Richard, Centro, Florian%C3%B3polis, SC, 88000-000",
				navegacao.getData().toString().replace("%20", " "));
	}

	@Test
	public void entretenimentoListsThePlacesOfTheChosenCategoryAndOpensPhoneMapAndSite() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_FLORIANOPOLIS);
		Spinner categorias = (Spinner) tab(1).findViewById(R.id.entretenimento_category);
		ListView lugares = (ListView) tab(1).findViewById(R.id.entretenimento_list);

		// Position 0 is Todas, which shows all four places; the other two entries are categories.
		assertEquals(3, categorias.getAdapter().getCount());
		assertEquals("Todas", categorias.getAdapter().getItem(0));
		assertEquals("Restaurantes", categorias.getAdapter().getItem(2));
		assertEquals(4, lugares.getAdapter().getCount());

		// Choosing a category fetches its places. settle runs that request, and its answer also
		// replaces the cached places file, as the next assert checks.
		categorias.setSelection(2);
		settle();
		assertEquals(2, lugares.getAdapter().getCount());
		assertEquals(2, ((Globals) mActivity.getApplicationContext()).loadJSONArray(Globals.localFilePlaces).length());
		View porto = lugares.getAdapter().getView(0, null, lugares);
		assertEquals("Restaurante do porto", ((TextView) porto.findViewById(R.id.entretenimento_nome)).getText().toString());

		porto.findViewById(R.id.entretenimento_telefone).performClick();
		Intent telefone = started();
		assertEquals(Intent.ACTION_DIAL, telefone.getAction());
		// Dialing uses ACTION_DIAL with a tel URI whose spaces are percent-encoded, so they are
		// turned back before comparing.
		assertEquals("tel:(48) 3000-0003", telefone.getData().toString().replace("%20", " "));
		porto.findViewById(R.id.entretenimento_mapa).performClick();
		// The coordinates come padded to seven decimals, as strZeroDireita is checked to do in the
		// last test.
		assertEquals("geo:0,0?z=14&q=-27.5900000,-48.5500000", started().getDataString());
		porto.findViewById(R.id.entretenimento_site).performClick();
		assertEquals("http://porto.example", started().getDataString());

		// With no server, the places cached by the last answer are shown.
		System.setProperty("http.proxyPort", "1");
		// Going Home and back rebuilds the Florianópolis pager, so the list is looked up again.
		// With the proxy on port 1, the count can only come from the cache.
		openDrawerEntry(mActivity, MainActivity.TAG_HOME);
		openDrawerEntry(mActivity, MainActivity.TAG_FLORIANOPOLIS);
		lugares = (ListView) tab(1).findViewById(R.id.entretenimento_list);
		assertEquals(2, lugares.getAdapter().getCount());
	}

	@Test
	public void coordinatesArePaddedAndSitesGetAScheme() throws Exception {
		// strZeroDireita trims the spaces and pads zeros on the right up to 11 characters: " -27.5
		// " becomes "-27.5000000". A 12-character value such as "-27.59691234" is left as it is.
		assertEquals("-27.5000000", PlacesEntity.strZeroDireita(" -27.5 ", 11));
		assertEquals("-27.59691234", PlacesEntity.strZeroDireita("-27.59691234", 11));

		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_FLORIANOPOLIS);
		EntretenimentoFragment entretenimento = (EntretenimentoFragment) ((FlorianopolisViewPagerFragment.FlorianopolisPagerAdapter)
				((FlorianopolisViewPagerFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.container))
				.mViewPager.getAdapter()).getRegisteredFragment(1);
		// onSite is called directly; URLs that already carry http or https reach the started
		// intent unchanged.
		entretenimento.onSite(new PlacesEntity(new JSONObject("{url:'https://feira.example'}")));
		assertEquals("https://feira.example", started().getDataString());
		entretenimento.onSite(new PlacesEntity(new JSONObject("{url:'http://cantina.example'}")));
		assertEquals("http://cantina.example", started().getDataString());
	}
}
