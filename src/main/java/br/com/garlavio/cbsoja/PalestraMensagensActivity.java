/*
 * Edits and shares the user's note for one lecture. On creation it requests the lecture's notes
 * through ListNoteThread, and listNoteOK puts the last returned note in the editor and keeps it as
 * the baseline. Leaving through Up or Back calls onClickSalvar, which starts SaveNoteThread only
 * when the editor text is non-empty and differs from that baseline. The new-message dialog gets
 * this activity as its caller, and updateList reloads the notes.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.adapter.IPalestraMensagensCaller;
import br.com.garlavio.cbsoja.adapter.PalestraMensagensAdapter;
import br.com.garlavio.cbsoja.entity.NoteEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.KeyboardHelper;
import br.com.garlavio.cbsoja.helpers.ShareHelper;
import br.com.garlavio.cbsoja.model.NoteModel;
import br.com.garlavio.cbsoja.thread.IListNoteCaller;
import br.com.garlavio.cbsoja.thread.ISaveNoteCaller;
import br.com.garlavio.cbsoja.thread.ListNoteThread;
import br.com.garlavio.cbsoja.thread.SaveNoteThread;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;

public class PalestraMensagensActivity extends ActionBarActivity implements
		IPalestraMensagensCaller, IListNoteCaller, IPalestraMensagensActivity, ISaveNoteCaller {

	private PalestraHorariosEntity mPalestra = null;
	private PalestraMensagensAdapter mAdapter;
	private Globals mGlobals;
	/**
	 * Text last loaded from the server. It stays null until a load returns notes, so before then
	 * any non-empty text counts as changed.
	 */
	private String mMensagemOriginal;
	private EditText mMensagem;
	private TextView mTitulo;
	private ListNoteThread mListNoteThread;
	private SaveNoteThread mSaveNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palestra_mensagens);

		mGlobals = (Globals) getApplicationContext();

		// The title is set from it without a null check, so the extra is required.
		mPalestra = (PalestraHorariosEntity) getIntent().getSerializableExtra("palestra");

		mTitulo = (TextView) findViewById(R.id.palestra_mensagens_titulo);
		mTitulo.setText(mPalestra.title);

		mMensagem = (EditText) findViewById(R.id.palestra_mensagens_anotacao);
		mAdapter = new PalestraMensagensAdapter(this, new ArrayList<NoteEntity>(), this);
		((ListView) findViewById(R.id.palestra_mensagens_list)).setAdapter(mAdapter);
		KeyboardHelper.showKeyboard(this, mMensagem);

		mListNoteThread = new ListNoteThread();
		// Request keyed by lecture id with 0L as the other argument; the results return to
		// listNoteOK.
		mListNoteThread.listNote(this, 0L, mPalestra.id);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);

		// The shared menu resource is reused, with the favorite and message items hidden on this
		// screen.
		MenuItem menuItemFavorito = menu.findItem(R.id.action_favorite);
		menuItemFavorito.setVisible(false);

		MenuItem menuItemMensagem = menu.findItem(R.id.action_message);
		menuItemMensagem.setVisible(false);

		return true;
	}

	/**
	 * Same layout as the share text in PalestraActivity, but joined with plain newlines and with a
	 * note line added when the note is non-empty.
	 */
	private String formatShare(String data, String hora, String titulo, String owner, String nota) {
		String share = "";

		if (!TextUtils.isEmpty(data)) {
			share += getString(R.string.data_) + " " + data;
		}

		if (!TextUtils.isEmpty(hora)) {
			share += (share.length() > 0 ? "\n" : "");
			share += getString(R.string.hora_) + " " + hora;
		}

		if (!TextUtils.isEmpty(titulo)) {
			share += (share.length() > 0 ? "\n" : "");
			share += getString(R.string.palestra_) + " " + titulo;
		}

		if (!TextUtils.isEmpty(owner)) {
			share += (share.length() > 0 ? "\n" : "");
			share += getString(R.string.palestrante_) + " " + owner;
		}

		if (!TextUtils.isEmpty(nota)) {
			share += (share.length() > 0 ? "\n" : "");
			share += getString(R.string.mensagem_) + " " + nota;
		}

		return share;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// The save starts before finish, while the activity is still running; its callbacks
			// only clear mSaveNote.
			onClickSalvar();
			finish();
			overridePendingTransition(R.anim.swipe_left_to_right_fast_in,
					R.anim.swipe_left_to_right_fast_out);
			return true;
		} else if (id == R.id.action_share) {
			if (mPalestra != null)
				ShareHelper.onShareFiltered(
						this,
						formatShare(mPalestra.data, mPalestra.hora, mPalestra.title,
								mPalestra.owner, mMensagem.getText().toString()), mPalestra.title);
			return super.onOptionsItemSelected(item);
		} else if (id == R.id.action_new) {
			if (mPalestra != null) {
				NovaMensagemDialogFragment dialogFragment = new NovaMensagemDialogFragment();
				// The dialog receives the lecture and its caller through fields, not an arguments
				// bundle.
				dialogFragment.mPalestra = mPalestra;
				dialogFragment.mCaller = this;
				dialogFragment.show(getSupportFragmentManager(), "NovaMensagemDialogFragment");
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// The note is saved before the activity is left.
		onClickSalvar();

		super.onBackPressed();
		overridePendingTransition(R.anim.swipe_left_to_right_fast_in,
				R.anim.swipe_left_to_right_fast_out);
	}

	@Override
	public void onItemSelected(NoteEntity entity) {
		mListNoteThread = null;
	}

	@Override
	public void listNoteOK(NoteModel note) {
		mListNoteThread = null;

		if (note != null && note.list != null && note.list.size() > 0) {
			// The last element is taken as the current note; for example, with three notes
			// returned, index 2 fills the editor. An empty or missing result leaves the editor and
			// the list unchanged.
			mMensagemOriginal = note.list.get(note.list.size() - 1).note;
			mMensagem.setText(mMensagemOriginal);
			mAdapter.setData(note.list);
		}
	}

	@Override
	public void listNoteError(String msg) {
		mListNoteThread = null;
	}

	@Override
	public void listNoteCanceled() {
		mListNoteThread = null;
	}

	@Override
	public void onSessionExpired() {

	}

	@Override
	public Context getContext() {
		return mGlobals;
	}

	@Override
	public void updateList() {
		mListNoteThread = new ListNoteThread();
		mListNoteThread.listNote(this, 0L, mPalestra.id);
	}

	/**
	 * Skips empty text and text equal to the loaded baseline; the lecture's favorite flag is sent
	 * along with the note.
	 */
	private void onClickSalvar() {
		String mensagem = mMensagem.getText().toString();
		
		if (!TextUtils.isEmpty(mensagem) && !mensagem.equals(mMensagemOriginal))
		{
			mSaveNote = new SaveNoteThread();
			mSaveNote.saveNote(this, mensagem, mPalestra.favorito, 0L, mPalestra.id);
		}
	}
	
	@Override
	public void saveNoteOK() {
		mSaveNote = null;
	}

	@Override
	public void saveNoteError(String msg) {
		mSaveNote = null;
	}

	@Override
	public void saveNoteCanceled() {
		mSaveNote = null;
	}

}
