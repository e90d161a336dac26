/*
 * Tests a lecture's notes screen: the note loaded and saved on leaving, and the new-note dialog
 * with and without a server. The first openNotes call in a test walks from the drawer to the
 * schedule, then to the second lecture of the first day, its detail and its message menu item, and
 * keeps the resulting intent in mNotas. Later calls rebuild PalestraMensagensActivity from that
 * intent, which is how each test reopens the screen after leaving it. Each open ends with settle,
 * so the notes request has answered before the editor and list are read.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.mercosoja.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** A lecture's notes and the new-note dialog. */
public class NotasTest extends AppTestBase {

	/**
	 * Null until the first openNotes in a test; JUnit builds a fresh instance per test, so each
	 * test walks the path once.
	 */
	private Intent mNotas;

	/** The notes screen of "Panorama da safra", opened from its lecture's message item. */
	private PalestraMensagensActivity openNotes() {
		if (mNotas == null) {
			MainActivity main = startApp().get();
			openDrawerEntry(main, MainActivity.TAG_PROGRAMACAO);
			PalestrasViewPagerFragment programacao = (PalestrasViewPagerFragment) main.getSupportFragmentManager()
					.findFragmentById(R.id.container);
			ListView dia = (ListView) ((PalestrasViewPagerFragment.PalestrasPagerAdapter) programacao.mViewPager.getAdapter())
					.getRegisteredFragment(0).getView().findViewById(R.id.palestras_list);
			// Row 1 of day 0 is the lecture whose notes are used; the click only records an
			// intent.
			dia.getAdapter().getView(1, null, dia).findViewById(R.id.palestra_container).performClick();
			PalestraActivity palestra = Robolectric.buildActivity(PalestraActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			settle();
			// The message item starts the notes screen; its intent is kept for every reopen.
			shadowOf(palestra).clickMenuItem(R.id.action_message);
			mNotas = shadowOf(palestra).getNextStartedActivity();
		}
		PalestraMensagensActivity notas = Robolectric.buildActivity(PalestraMensagensActivity.class, mNotas).setup().get();
		settle();
		return notas;
	}

	private static EditText editor(PalestraMensagensActivity notas) {
		return (EditText) notas.findViewById(R.id.palestra_mensagens_anotacao);
	}

	private static ListView lista(PalestraMensagensActivity notas) {
		return (ListView) notas.findViewById(R.id.palestra_mensagens_list);
	}

	@Test
	public void notesLoadIntoTheEditorAndListAndAreSavedOnLeaving() {
		PalestraMensagensActivity notas = openNotes();
		assertEquals("Panorama da safra", ((TextView) notas.findViewById(R.id.palestra_mensagens_titulo)).getText().toString());
		// Back saves the edited note, and the next open loads it into the editor.
		editor(notas).setText("Levar perguntas");
		notas.onBackPressed();
		settle();

		notas = openNotes();
		assertEquals("Levar perguntas", editor(notas).getText().toString());
		editor(notas).setText("Falar com o painel");
		// The Up item saves the note the same way Back does.
		notas.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle();

		notas = openNotes();
		assertEquals("Falar com o painel", editor(notas).getText().toString());
		// Both saved notes are listed, with item 0 being the first one saved.
		assertEquals(2, lista(notas).getAdapter().getCount());
		assertEquals("Levar perguntas", ((TextView) lista(notas).getAdapter().getView(0, null, lista(notas))
				.findViewById(R.id.palestra_mensagens)).getText().toString());

		shadowOf(notas).clickMenuItem(R.id.action_share);
		// Sharing goes through a chooser, so the text to share sits in the chooser's EXTRA_INTENT.
		Intent share = shadowOf(notas).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nPalestra: Panorama da safra"
				+ "\nPalestrante: Painel de especialistas\nAnotação: Falar com o painel"));
	}

	@Test
	public void leavingWithAnEmptyOrUnchangedNoteSavesNothing() {
		PalestraMensagensActivity notas = openNotes();
		// Leaving with an empty editor saves nothing. Leaving after a note was loaded and left
		// unchanged adds no second copy, so the count stays at 1.
		notas.onBackPressed();
		settle();
		notas = openNotes();
		assertEquals(0, lista(notas).getAdapter().getCount());

		editor(notas).setText("Uma nota");
		notas.onBackPressed();
		settle();
		notas = openNotes();
		notas.onBackPressed();
		settle();
		assertEquals(1, lista(openNotes()).getAdapter().getCount());
	}

	private static DialogFragment novaMensagem(PalestraMensagensActivity notas) {
		return (DialogFragment) notas.getSupportFragmentManager().findFragmentByTag("NovaMensagemDialogFragment");
	}

	@Test
	public void newNoteDialogSavesAndReloadsTheNotes() {
		PalestraMensagensActivity notas = openNotes();
		shadowOf(notas).clickMenuItem(R.id.action_new);
		settle();
		Dialog dialog = novaMensagem(notas).getDialog();

		// Saving with an empty text shows no wait dialog and keeps the dialog open.
		dialog.findViewById(R.id.nova_mensagem_salvar).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.nova_mensagem)).setText("Pergunta para o painel");
		dialog.findViewById(R.id.nova_mensagem_salvar).performClick();
		// A non-empty text shows the wait dialog while the request is queued; settle then runs the
		// request.
		ProgressDialog aguarde = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(notas.getString(R.string.aguarde), shadowOf(aguarde).getMessage());
		settle();

		// After a successful save, the dialog fragment is gone and the notes reload, with the new
		// text in the editor.
		assertNull(novaMensagem(notas));
		assertEquals("Pergunta para o painel", editor(notas).getText().toString());
		assertEquals(1, lista(notas).getAdapter().getCount());
	}

	@Test
	public void newNoteDialogStaysOpenWithItsTextWhenTheServerFails() {
		PalestraMensagensActivity notas = openNotes();
		shadowOf(notas).clickMenuItem(R.id.action_new);
		settle();
		Dialog dialog = novaMensagem(notas).getDialog();
		((EditText) dialog.findViewById(R.id.nova_mensagem)).setText("Sem servidor");

		// With the proxy pointed at port 1 the save fails, so the dialog stays open with its text
		// and nothing is listed.
		System.setProperty("http.proxyPort", "1");
		dialog.findViewById(R.id.nova_mensagem_salvar).performClick();
		settle();

		assertTrue(dialog.isShowing());
		assertEquals("Sem servidor", ((EditText) dialog.findViewById(R.id.nova_mensagem)).getText().toString());
		assertEquals(0, lista(notas).getAdapter().getCount());
	}
}
