package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import br.com.garlavio.mercosoja.R;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void opensOnHomeWithTheTwelveDrawerEntries() {
		MainActivity activity = startApp().get();

		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(shown instanceof HomeFragment);
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		assertEquals(12, drawer.getAdapter().getCount());
		assertEquals("Home", drawer.getAdapter().getItem(MainActivity.TAG_HOME));
		assertEquals("Sorteio", drawer.getAdapter().getItem(MainActivity.TAG_SORTEIO));
	}
}
