/*
 * Exercises the schedule screens end to end on top of AppTestBase: the Programação day tabs, the
 * lecture screen with its child lectures and menu, Agenda Social with its reminder dialog, and
 * Minha Agenda across a simulated restart. Favourite state is read back from the application
 * object, and calendar effects are read from the shadow content resolver's recorded inserts and
 * deletes. Each test first starts the app into mActivity, which every helper reads, so startApp
 * must run before any helper. palestraRow, openLecture and lembrete reach into the fragment the
 * drawer entry put in the container, so the matching drawer entry must be open first.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.AgendaEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.mercosoja.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Programação, the lecture screen, favourites, Agenda Social, Minha Agenda and reminders. */
public class ProgramacaoTest extends AppTestBase {

	/**
	 * Set at the start of each test and replaced by restart, so helpers always see the current
	 * main screen.
	 */
	private MainActivity mActivity;

	private Globals globals() {
		// The application context is the Globals instance that holds the favourites and the cached
		// JSON files.
		return (Globals) mActivity.getApplicationContext();
	}

	private ShadowContentResolver calendar() {
		// The shadow keeps every insert and delete made through this resolver, in order. That
		// record is how the tests see calendar events and reminders.
		return shadowOf(mActivity.getContentResolver());
	}

	/** The row views of a day tab of Programação. */
	private View palestraRow(int dia, int posicao) {
		// Programação is the fragment in the container. Its pager adapter keeps the day fragments
		// it has created, so dia must name a tab that already exists.
		PalestrasViewPagerFragment programacao = (PalestrasViewPagerFragment) mActivity.getSupportFragmentManager()
				.findFragmentById(R.id.container);
		PalestrasViewPagerFragment.PalestrasPagerAdapter adapter =
				(PalestrasViewPagerFragment.PalestrasPagerAdapter) programacao.mViewPager.getAdapter();
		ListView list = (ListView) adapter.getRegisteredFragment(dia).getView().findViewById(R.id.palestras_list);
		// Each call builds a new row with no recycled view, so it reflects the data at that
		// moment. A row taken before a click keeps its old look.
		return list.getAdapter().getView(posicao, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ListAdapter agenda() {
		return ((ListView) mActivity.findViewById(R.id.agenda_list)).getAdapter();
	}

	private PalestraActivity openLecture(int dia, int posicao) {
		// The click only records an intent. Replaying it into a real PalestraActivity and settling
		// lets the lecture's loading finish before the test reads its views.
		palestraRow(dia, posicao).findViewById(R.id.palestra_container).performClick();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		PalestraActivity palestra = Robolectric.buildActivity(PalestraActivity.class, intent).setup().get();
		settle();
		return palestra;
	}

	@Test
	public void programacaoListsTheDaysAndTheStarTogglesTheFavourite() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_PROGRAMACAO);

		// Row 0 of day 0 is lecture 101 in the fixture. Row 1 of day 2 shows that the third tab is
		// filled too.
		View row = palestraRow(0, 0);
		assertEquals("08:30", text(row, R.id.palestra_hora));
		assertEquals("Abertura do congresso", text(row, R.id.palestra_titulo));
		assertEquals("Auditório principal", text(row, R.id.palestra_stand));
		assertEquals("Encerramento", text(palestraRow(2, 1), R.id.palestra_titulo));

		// Starring inserts two calendar rows, the event first and then its reminder, which gets 15
		// minutes.
		row.findViewById(R.id.palestra_important).performClick();
		assertTrue(globals().getPalestraFavorita(101L));
		assertEquals(2, calendar().getInsertStatements().size());
		assertEquals("Abertura do congresso",
				calendar().getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
		assertEquals(15, (int) calendar().getInsertStatements().get(1).getContentValues()
				.getAsInteger(CalendarContract.Reminders.MINUTES));

		// Unstarring clears the favourite and deletes both rows again, giving two deleted URIs.
		row.findViewById(R.id.palestra_important).performClick();
		assertFalse(globals().getPalestraFavorita(101L));
		assertEquals(2, calendar().getDeletedUris().size());

		// A tap on the container, not the star, opens the lecture and passes it under the extra
		// key "palestra".
		row.findViewById(R.id.palestra_container).performClick();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(PalestraActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(101L, ((PalestraHorariosEntity) intent.getSerializableExtra("palestra")).id);
	}

	@Test
	public void lectureShowsItsFieldsAndWalksItsChildren() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_PROGRAMACAO);
		// Row 1 of day 0 is lecture 102, a parent with two child lectures and no image.
		PalestraActivity palestra = openLecture(0, 1);

		assertEquals("Panorama da safra", ((TextView) palestra.findViewById(R.id.palestra_titulo)).getText().toString());
		assertEquals("10/05 às 10:00", ((TextView) palestra.findViewById(R.id.palestra_data_hora)).getText().toString());
		assertEquals(View.GONE, palestra.findViewById(R.id.palestra_img).getVisibility());
		LinearLayout filhas = (LinearLayout) palestra.findViewById(R.id.palestra_container_filhas);
		assertEquals(2, filhas.getChildCount());
		// The children did not replace the cache Programação and Minha Agenda read.
		assertEquals(8, globals().loadJSONArray(String.format(Globals.localFilePalestras, 0)).length());

		// Tapping a child swaps the same activity's content to that child instead of starting a
		// new screen. This child has no description, so that view hides.
		filhas.getChildAt(0).findViewById(R.id.palestra_container).performClick();
		settle();
		assertEquals("Produtividade no Sul", ((TextView) palestra.findViewById(R.id.palestra_titulo)).getText().toString());
		assertEquals(View.GONE, palestra.findViewById(R.id.palestra_descricao).getVisibility());

		// The first Back returns from the child to its parent and keeps the activity open. Only a
		// second Back, with no child shown, finishes it.
		palestra.onBackPressed();
		settle();
		assertEquals("Panorama da safra", ((TextView) palestra.findViewById(R.id.palestra_titulo)).getText().toString());
		assertFalse(palestra.isFinishing());
		palestra.onBackPressed();
		assertTrue(palestra.isFinishing());

		// Lecture 101 has an image and no children, so the children container is hidden.
		PalestraActivity abertura = openLecture(0, 0);
		assertEquals(View.VISIBLE, abertura.findViewById(R.id.palestra_img).getVisibility());
		assertEquals(View.GONE, abertura.findViewById(R.id.palestra_container_filhas).getVisibility());
	}

	@Test
	public void lectureMenuTogglesTheFavouriteSharesAndOpensTheNotes() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_PROGRAMACAO);
		PalestraActivity palestra = openLecture(0, 1);
		// The star is the menu item's action view. Its icon is compared by the drawable resource
		// it was created from, which tells filled from outline.
		View estrela = palestra.getWindow().getDecorView().findViewById(R.id.action_favorite);

		// Starring the parent makes lecture 102 a favourite and fills the star.
		shadowOf(palestra).clickMenuItem(R.id.action_favorite);
		assertTrue(globals().getPalestraFavorita(102L));
		assertEquals(R.drawable.ic_action_toggle_star,
				shadowOf(((ActionMenuItemView) estrela).getItemData().getIcon()).getCreatedFromResId());
		// A child shows its own star, and Back its parent's again.
		((LinearLayout) palestra.findViewById(R.id.palestra_container_filhas)).getChildAt(0)
				.findViewById(R.id.palestra_container).performClick();
		settle();
		assertEquals(R.drawable.ic_action_toggle_star_outline,
				shadowOf(((ActionMenuItemView) estrela).getItemData().getIcon()).getCreatedFromResId());
		palestra.onBackPressed();
		settle();
		assertEquals(R.drawable.ic_action_toggle_star,
				shadowOf(((ActionMenuItemView) estrela).getItemData().getIcon()).getCreatedFromResId());
		// Toggling again on the parent removes the favourite and restores the outline.
		shadowOf(palestra).clickMenuItem(R.id.action_favorite);
		assertFalse(globals().getPalestraFavorita(102L));
		assertEquals(R.drawable.ic_action_toggle_star_outline,
				shadowOf(((ActionMenuItemView) estrela).getItemData().getIcon()).getCreatedFromResId());

		// Share starts a chooser, and the real share intent is wrapped in EXTRA_INTENT. Its text
		// joins date, time, title and speaker, one per line, separated with CRLF.
		shadowOf(palestra).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(palestra).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Data: 10/05\r\nHora: 10:00\r\nPalestra: Panorama da safra\r\nPalestrante: Painel de especialistas",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// The notes action opens PalestraMensagensActivity for the lecture on screen, 102.
		shadowOf(palestra).clickMenuItem(R.id.action_message);
		Intent notas = shadowOf(palestra).getNextStartedActivity();
		assertEquals(PalestraMensagensActivity.class.getName(), notas.getComponent().getClassName());
		assertEquals(102L, ((PalestraHorariosEntity) notas.getSerializableExtra("palestra")).id);
	}

	@Test
	public void agendaSocialTogglesTheFavouriteAndChangesItsReminder() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_AGENDA_SOCIAL);
		ListView list = (ListView) mActivity.findViewById(R.id.agenda_list);

		// The social list mixes day headers and events. Item 0 is a header with its day, and items
		// 1 and 3 are events.
		assertEquals(4, agenda().getCount());
		assertEquals("10", ((AgendaEntity) agenda().getItem(0)).dia);
		assertEquals("Jantar de boas-vindas", ((AgendaEntity) agenda().getItem(1)).titulo);
		assertEquals("Noite cultural", ((AgendaEntity) agenda().getItem(3)).titulo);
		View row = agenda().getView(1, null, list);
		// The reminder button shows only for a favourite, so it starts hidden.
		assertEquals(View.GONE, row.findViewById(R.id.agenda_alerta).getVisibility());

		row.findViewById(R.id.agenda_favorito).performClick();
		assertTrue(globals().getPalestraFavorita(103L));
		// Built again because the earlier row view predates the favourite.
		row = agenda().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.agenda_alerta).getVisibility());

		row.findViewById(R.id.agenda_alerta).performClick();
		settle();
		// A new favourite's dialog opens on spinner position 2. Picking position 5 and saving
		// stores 30 minutes below.
		Spinner minutos = lembrete().getDialog().findViewById(R.id.lembrete_opcoes);
		assertEquals(2, minutos.getSelectedItemPosition());
		minutos.setSelection(5);
		// Saving writes the minutes to the favourite and inserts a new reminder row. That row is
		// the third insert, after the event and its first reminder.
		lembrete().getDialog().findViewById(R.id.lembrete_salvar).performClick();
		settle();
		assertEquals(30, globals().getPalestraFavoritaEntity(103L).minutos);
		assertEquals(30, (int) calendar().getInsertStatements().get(2).getContentValues()
				.getAsInteger(CalendarContract.Reminders.MINUTES));

		// Reopening the dialog shows the saved position 5. Cancel discards the changed selection,
		// so the favourite keeps 30 minutes.
		row.findViewById(R.id.agenda_alerta).performClick();
		settle();
		assertEquals(5, ((Spinner) lembrete().getDialog().findViewById(R.id.lembrete_opcoes)).getSelectedItemPosition());
		((Spinner) lembrete().getDialog().findViewById(R.id.lembrete_opcoes)).setSelection(0);
		lembrete().getDialog().findViewById(R.id.lembrete_cancelar).performClick();
		settle();
		assertEquals(30, globals().getPalestraFavoritaEntity(103L).minutos);

		// A second tap on the star removes the favourite.
		row.findViewById(R.id.agenda_favorito).performClick();
		assertFalse(globals().getPalestraFavorita(103L));
	}

	private DialogFragment lembrete() {
		// The dialog is a child fragment of the fragment in the container, found by its tag. It is
		// null until the alert button has been tapped and settled.
		return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.container)
				.getChildFragmentManager().findFragmentByTag("LembreteDialogFragment");
	}

	/** From Programação: Back to Home, Back and Sim, then a start as a new process: LoadPrefs, then the launcher. */
	private void restart() {
		mActivity.onBackPressed();
		settle();
		mActivity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// LoadPrefs reloads the favourites from saved preferences, as a new process would, so only
		// what was persisted survives into the new activity.
		globals().LoadPrefs();
		mActivity = startApp().get();
	}

	@Test
	public void minhaAgendaListsTheFavouritesAlsoAfterARestart() {
		mActivity = startApp().get();
		openDrawerEntry(mActivity, MainActivity.TAG_PROGRAMACAO);
		// Stars the first lecture of days 0 and 1; both must still be there after restart.
		palestraRow(0, 0).findViewById(R.id.palestra_important).performClick();
		palestraRow(1, 0).findViewById(R.id.palestra_important).performClick();

		restart();
		openDrawerEntry(mActivity, MainActivity.TAG_MINHA_AGENDA);
		// Four rows, a header and then a lecture for each of the two days. Item 1 is lecture 101,
		// and item 2 is the second day's header.
		assertEquals(4, agenda().getCount());
		assertEquals("Abertura do congresso", ((AgendaEntity) agenda().getItem(1)).titulo);
		assertEquals("11", ((AgendaEntity) agenda().getItem(2)).dia);
		assertEquals("Manejo integrado de pragas", ((AgendaEntity) agenda().getItem(3)).titulo);
		// The empty-state header hides while there is at least one favourite.
		assertEquals(View.GONE, mActivity.findViewById(R.id.agenda_container_header).getVisibility());
		ListView list = (ListView) mActivity.findViewById(R.id.agenda_list);
		// A lecture row opens the lecture screen through its own container, carrying lecture 101.
		agenda().getView(1, null, list).findViewById(R.id.agenda_container_palestra).performClick();
		assertEquals(101L, ((PalestraHorariosEntity) shadowOf(mActivity).getNextStartedActivity()
				.getSerializableExtra("palestra")).id);

		// With no lectures cached, the favourites come up once the server answers.
		globals().deleteJSONArray(String.format(Globals.localFilePalestras, 0));
		openDrawerEntry(mActivity, MainActivity.TAG_MINHA_AGENDA);
		// The same four rows appear, and the list is visible rather than the empty-state header.
		assertEquals(4, agenda().getCount());
		assertEquals(View.GONE, mActivity.findViewById(R.id.agenda_container_header).getVisibility());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.agenda_list).getVisibility());

		// Tapping both stars again removes the two favourites, so after restart Minha Agenda is
		// empty and shows its empty-state header.
		openDrawerEntry(mActivity, MainActivity.TAG_PROGRAMACAO);
		palestraRow(0, 0).findViewById(R.id.palestra_important).performClick();
		palestraRow(1, 0).findViewById(R.id.palestra_important).performClick();
		restart();
		openDrawerEntry(mActivity, MainActivity.TAG_MINHA_AGENDA);
		assertEquals(0, agenda().getCount());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.agenda_container_header).getVisibility());
	}
}
