/*
 * Drives the posters flow through the real screens: the drawer opens the category list, a category
 * row starts the posters screen with that category as an extra, and a poster row starts the detail
 * screen. Each search types into a box and then polls the adapter until its filter has published,
 * so every count assertion goes through filtered. The second test builds the two adapters directly
 * and checks only how their filters match text.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.adapter.PostersAdapter;
import br.com.garlavio.cbsoja.adapter.PostersCategoriaAdapter;
import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.PosterEntity;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Poster categories, a category's posters and a poster's detail. */
public class PostersTest extends AppTestBase {

	/** Types into a search box and waits for the filter, which runs on its own thread. */
	private static void search(EditText box, ArrayAdapter<?> adapter, String text, int expected) throws Exception {
		box.setText(text);
		filtered(adapter, expected);
	}

	/**
	 * Polls up to 100 rounds, 20 ms apart (about two seconds at most), and stops as soon as the
	 * count matches. If the filter never settles, the final assertion fails with the count it
	 * reached.
	 */
	private static void filtered(ArrayAdapter<?> adapter, int expected) throws Exception {
		for (int i = 0; i < 100 && adapter.getCount() != expected; i++) {
			Thread.sleep(20);
			// Filter results are posted back to the main looper, and idling it runs them on the
			// test thread so the adapter's count can change.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, adapter.getCount());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesOpenTheirPostersAndAPosterItsDetail() throws Exception {
		MainActivity main = startApp().get();
		openDrawerEntry(main, MainActivity.TAG_POSTERS);
		ListView categorias = (ListView) main.findViewById(R.id.posters_categoria_list);
		ArrayAdapter<?> adapter = (ArrayAdapter<?>) categorias.getAdapter();
		assertEquals(2, adapter.getCount());

		// The fixture holds two categories, and an accented fragment of one title leaves one. That
		// category must then travel in the intent as id 21.
		search((EditText) main.findViewById(R.id.posters_categoria_search), adapter, "genét", 1);
		// Categories are clicked through their inner container view, while posters below are
		// clicked on the row itself.
		adapter.getView(0, null, categorias).findViewById(R.id.posters_categoria_container).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(21L, ((CategoryEntity) intent.getSerializableExtra("categoria")).id);

		// The captured intent is replayed into the posters screen, so that screen loads the
		// category it carries. settle lets the load finish before the list is read.
		PostersActivity posters = Robolectric.buildActivity(PostersActivity.class, intent).setup().get();
		settle();
		ListView lista = (ListView) posters.findViewById(R.id.posters_list);
		ArrayAdapter<?> postersAdapter = (ArrayAdapter<?>) lista.getAdapter();
		assertEquals(2, postersAdapter.getCount());
		assertEquals("Cultivares tolerantes à seca", text(postersAdapter.getView(0, null, lista), R.id.posters_descricao));

		// The single poster left by this query has no image and no authors, so the detail hides
		// the image, the authors text and its label view.
		search((EditText) posters.findViewById(R.id.posters_search), postersAdapter, "marcadores", 1);
		postersAdapter.getView(0, null, lista).performClick();
		PostersDetalhesActivity detalhe = Robolectric.buildActivity(PostersDetalhesActivity.class,
				shadowOf(posters).getNextStartedActivity()).setup().get();
		assertEquals("Marcadores moleculares", text(detalhe.getWindow().getDecorView(), R.id.poster_titulo));
		assertEquals("Uso de marcadores na seleção.", text(detalhe.getWindow().getDecorView(), R.id.poster_descricao));
		assertEquals(View.GONE, detalhe.findViewById(R.id.poster_img).getVisibility());
		assertEquals(View.GONE, detalhe.findViewById(R.id.poster_autores).getVisibility());
		assertEquals(View.GONE, detalhe.findViewById(R.id.poster_view_autores).getVisibility());

		// An empty query restores both posters. The first one has an image and authors, so the
		// detail shows both.
		search((EditText) posters.findViewById(R.id.posters_search), postersAdapter, "", 2);
		postersAdapter.getView(0, null, lista).performClick();
		detalhe = Robolectric.buildActivity(PostersDetalhesActivity.class, shadowOf(posters).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, detalhe.findViewById(R.id.poster_img).getVisibility());
		assertEquals("Equipe de melhoramento", text(detalhe.getWindow().getDecorView(), R.id.poster_autores));
	}

	@Test
	public void searchMatchesTitleOrAuthorsIgnoringCaseAndBlankRestoresAll() throws Exception {
		// JSONObject accepts the relaxed syntax used here, with unquoted keys and single-quoted
		// strings.
		PosterEntity seca = new PosterEntity(new JSONObject("{title:'Cultivares tolerantes', authors:'Equipe A'}"));
		PosterEntity praga = new PosterEntity(new JSONObject("{title:'Pragas', authors:'Equipe B'}"));
		PostersAdapter posters = new PostersAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<PosterEntity>(Arrays.asList(seca, praga)), null);
		// An upper-case query finds a lower-case title, and "equipe b" can only match through the
		// authors field.
		posters.getFilter().filter("TOLERANTES");
		filtered(posters, 1);
		assertEquals(seca, posters.getItem(0));
		posters.getFilter().filter("equipe b");
		filtered(posters, 1);
		assertEquals(praga, posters.getItem(0));
		// A query of only spaces counts as blank and restores every item, as the empty query does
		// for categories below.
		posters.getFilter().filter("  ");
		filtered(posters, 2);

		CategoryEntity manejo = new CategoryEntity(new JSONObject("{id:20, title:'Manejo'}"));
		CategoryEntity genetica = new CategoryEntity(new JSONObject("{id:21, title:'Genética'}"));
		PostersCategoriaAdapter categorias = new PostersCategoriaAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<CategoryEntity>(Arrays.asList(manejo, genetica)), null);
		// Categories match on their title, here ignoring case as well.
		categorias.getFilter().filter("GEN");
		filtered(categorias, 1);
		assertEquals(genetica, categorias.getItem(0));
		categorias.getFilter().filter("");
		filtered(categorias, 2);
	}
}
