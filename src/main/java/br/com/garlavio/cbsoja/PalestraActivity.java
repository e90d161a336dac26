/*
 * Shows one lecture's details and lets the user drill into its child lectures, keeping a stack of
 * visited lectures inside this single activity. The lecture arrives as a serialized intent extra
 * and becomes the base of the stack. initActivity redraws every view from whichever lecture is
 * current: picking a child pushes it, and Back pops it until only the base remains. Children load
 * asynchronously through ListLecturesThread, whose callbacks fill the adapter-driven container.
 * The favorite toggle keeps the Globals favorites store in step with a calendar event and a
 * default reminder.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.adapter.IPalestrasCaller;
import br.com.garlavio.cbsoja.adapter.PalestrasFilhasAdapter;
import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.ShareHelper;
import br.com.garlavio.cbsoja.model.PalestrasModel;
import br.com.garlavio.cbsoja.thread.IListLecturesCaller;
import br.com.garlavio.cbsoja.thread.ListLecturesThread;
import br.com.garlavio.mercosoja.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PalestraActivity extends ActionBarActivity implements IPalestrasCaller,
		IListLecturesCaller {

	private LinearLayout container_filhas;
	private PalestrasFilhasAdapter mAdapter;
	/**
	 * Stack of visited lectures: index 0 is the lecture from the intent, and the last element is
	 * always the same object as mPalestra.
	 */
	private List<PalestraHorariosEntity> mListPalestra = null;
	private PalestraHorariosEntity mPalestra = null;
	/**
	 * Set only in onCreateOptionsMenu, and setFavorito dereferences it, so setFavorito needs the
	 * menu to exist.
	 */
	private MenuItem mMenuItemFavorito = null;
	private Globals mGlobals;
	private ImageView img;
	private TextView titulo;
	private TextView palestrante;
	private TextView descricao;
	private TextView data_hora;
	private TextView local;
	private View vTitulo;
	private View vPalestrante;
	private View vDataHora;
	/**
	 * The children load for the current lecture while it is running, or null; each callback clears
	 * it.
	 */
	private ListLecturesThread mListThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palestra);

		// The application object is the Globals instance, which holds favorites and calendar
		// operations and is handed out as this caller's Context.
		mGlobals = (Globals) getApplicationContext();

		// Neither this line nor initActivity checks for null, so the extra is required.
		mPalestra = (PalestraHorariosEntity) getIntent().getSerializableExtra("palestra");
		mListPalestra = new ArrayList<PalestraHorariosEntity>();
		mListPalestra.add(mPalestra);
		
		img = (ImageView) findViewById(R.id.palestra_img);
		titulo = (TextView) findViewById(R.id.palestra_titulo);
		vTitulo = findViewById(R.id.palestra_view_titulo);
		palestrante = (TextView) findViewById(R.id.palestra_palestrante);
		vPalestrante = findViewById(R.id.palestra_view_palestrante);
		data_hora = (TextView) findViewById(R.id.palestra_data_hora);
		vDataHora = findViewById(R.id.palestra_view_data_hora);
		local = (TextView) findViewById(R.id.palestra_stand);
		descricao = (TextView) findViewById(R.id.palestra_descricao);
		container_filhas = (LinearLayout) findViewById(R.id.palestra_container_filhas);
		// The adapter renders child rows into container_filhas and reports taps and favorite
		// toggles back through this activity's IPalestrasCaller methods.
		mAdapter = new PalestrasFilhasAdapter(this, this, container_filhas, null);

		initActivity();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
		
	private void initActivity()
	{
		// The flag is re-read from the store on every redraw, so a lecture popped back into view
		// shows its current favorite state.
		mPalestra.favorito = mGlobals.getPalestraFavorita(mPalestra.id);

		// The banner image is fetched by banner id through the shared ImageLoader; without a
		// banner the image takes no space.
		if (mPalestra.banner != null)
		{
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					String.format("http://eventos.example/appApi/getImage?id=%s", mPalestra.banner.id), img);
		}
		else
		{
			img.setVisibility(View.GONE);
		}

		setText(titulo, vTitulo, mPalestra.title);
		setText(palestrante, vPalestrante, mPalestra.owner);
		// A lecture with no time has no data and hides this row. For example "10/05", "14h" gives
		// "10/05 <as> 14h".
		setText(data_hora,
				vDataHora,
				mPalestra.data == null ? null : mPalestra.data + " " + getString(R.string.as) + " " + mPalestra.hora);
		// Stand and description have no separate label view, so null is passed and only the text
		// itself is hidden when empty.
		setText(local, null, mPalestra.eventNumber);
		setText(descricao, null, mPalestra.description);
		
		// A load still running for the previously shown lecture is cancelled first, so its children
		// never show under this one.
		if (mListThread != null) mListThread.cancel();
		// Lectures without children skip the request and hide the container; otherwise the result
		// arrives in listLecturesOK.
		if (mPalestra.hasChildren)
		{
			mListThread = new ListLecturesThread();
			mListThread.listLectures(this, mPalestra.id, 0);
		}
		else
		{
			container_filhas.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows txt and its companion view v when str is non-empty, and hides both when it is null or
	 * empty; v may be null. Clearing the text on hide stops a value from the previous lecture on
	 * the stack from staying in the view.
	 */
	private void setText(TextView txt, View v, String str) {
		if (!TextUtils.isEmpty(str)) {
			txt.setText(str);
			txt.setVisibility(View.VISIBLE);
			if (v != null) v.setVisibility(View.VISIBLE);
		}
		else {
			txt.setText("");
			txt.setVisibility(View.GONE);
			if (v != null) v.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending children load when the activity goes away.
		if (mListThread != null) mListThread.cancel();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);

		mMenuItemFavorito = menu.findItem(R.id.action_favorite);
		// The icon follows mPalestra.favorito as refreshed by initActivity during onCreate.
		setFavorito();

		return true;
	}

	/**
	 * Builds the share text with one labeled line per non-empty field, joined with CRLF, and adds
	 * a separator only after existing text. For example, data "10/05", an empty hora and title
	 * "Soja" give two lines: the date label with "10/05", then the lecture label with "Soja".
	 */
	private String formatShare(String data, String hora, String titulo, String owner) {
		String share = "";

		if (!TextUtils.isEmpty(data)) {
			share += getString(R.string.data_) + " " + data;
		}

		if (!TextUtils.isEmpty(hora)) {
			share += (share.length() > 0 ? "\r\n" : "");
			share += getString(R.string.hora_) + " " + hora;
		}

		if (!TextUtils.isEmpty(titulo)) {
			share += (share.length() > 0 ? "\r\n" : "");
			share += getString(R.string.palestra_) + " " + titulo;
		}

		if (!TextUtils.isEmpty(owner)) {
			share += (share.length() > 0 ? "\r\n" : "");
			share += getString(R.string.palestrante_) + " " + owner;
		}

		return share;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up finishes the whole activity, while Back first unwinds the lecture stack.
		if (id == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.swipe_left_to_right_fast_in,
					R.anim.swipe_left_to_right_fast_out);
		} else if (id == R.id.action_share) {
			if (mPalestra != null)
				ShareHelper.onShareFiltered(
						this,
						formatShare(mPalestra.data, mPalestra.hora, mPalestra.title,
								mPalestra.owner), mPalestra.title);
		} else if (id == R.id.action_favorite) {
			onClickFavorito();
		} else if (id == R.id.action_message) {
			onClickMensagens();
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * The branch depends on whether a stored favorite record exists, not on the flipped flag. With
	 * no record, a calendar event and a default reminder are inserted and saved along with the new
	 * flag. With a record, its calendar event and the record itself are removed.
	 */
	private void onClickFavorito() {
		if (mPalestra != null) {
			mPalestra.favorito = !mPalestra.favorito;
			FavoritoEntity favoritoEntity = mGlobals.getPalestraFavoritaEntity(mPalestra.id);
			if (favoritoEntity == null) {
				Uri uriEvento = mGlobals.insertCalendarEvent(mPalestra);
				Uri uriLembrete = mGlobals.insertLembreteDefault(uriEvento);
				mGlobals.setPalestraFavorita(mPalestra.id, mPalestra.favorito, uriEvento,
						uriLembrete, FavoritoEntity.MINUTOS_DEFAULT);
			} else {
				mGlobals.deleteCalendarEvent(favoritoEntity);
				mGlobals.removePalestraFavorita(mPalestra.id);
			}
			setFavorito();
		}
	}

	private void onClickMensagens() {
		Intent i = new Intent(this, PalestraMensagensActivity.class);
		// Passes the top of the stack, so the notes open for the child lecture being viewed.
		i.putExtra("palestra", mPalestra);
		startActivity(i);
		overridePendingTransition(R.anim.swipe_right_to_left_fast_in,
				R.anim.swipe_right_to_left_fast_out);
	}

	private void setFavorito() {
		mMenuItemFavorito
				.setIcon(mPalestra.favorito ? R.drawable.ic_action_toggle_star
						: R.drawable.ic_action_toggle_star_outline);
	}
	
	@Override
	public void onBackPressed() {
		// With more than one lecture stacked, Back pops the top and redraws the previous lecture
		// instead of leaving. For example, stack [A, B] becomes [A] and A is shown again.
		if (this.mListPalestra != null && this.mListPalestra.size() > 1)
		{
			mListPalestra.remove(mListPalestra.size()-1);
			mPalestra = mListPalestra.get(mListPalestra.size()-1);
			initActivity();
			// initActivity refreshes the favorite flag but not the menu icon, so the icon is
			// updated here.
			setFavorito();
		}
		else 
		{
		    super.onBackPressed();
	        overridePendingTransition(R.anim.swipe_left_to_right_fast_in,
					R.anim.swipe_left_to_right_fast_out);
		}
	}
	
	@Override
	public void onItemSelected(PalestraHorariosEntity entity) {
		mListPalestra.add(entity);
		mPalestra = entity;
		initActivity();
		setFavorito();
	}

	@Override
	public void onAgendarPalestra(int position, boolean favorito) {
		List<PalestraHorariosEntity> list = mAdapter.getData();
		if (position >= 0 && position < list.size()) {
			PalestraHorariosEntity item = list.get(position);
			
			item.favorito = favorito;
			list.set(position, item);

			FavoritoEntity favoritoEntity = mGlobals.getPalestraFavoritaEntity(item.id);
			if (favoritoEntity == null) {
				Uri uriEvento = mGlobals.insertCalendarEvent(item);
				Uri uriLembrete = mGlobals.insertLembreteDefault(uriEvento);
				mGlobals.setPalestraFavorita(item.id, item.favorito, uriEvento, uriLembrete, FavoritoEntity.MINUTOS_DEFAULT);
			} else {
				mGlobals.deleteCalendarEvent(favoritoEntity);
				mGlobals.removePalestraFavorita(item.id);
			}
		}
	}
	
	@Override
	public void listLecturesOK(PalestrasModel palestras) {
		mListThread = null;
		
		// Children are taken from the first group of the response. A missing or empty response or
		// group clears the adapter and hides the container.
		if (palestras != null && palestras.list != null && palestras.list.size() > 0 && palestras.list.get(0).list != null && palestras.list.get(0).list.size() > 0)
		{
			container_filhas.setVisibility(View.VISIBLE);
			mAdapter.setData(palestras.list.get(0).list);
		}
		else 
		{
			mAdapter.removeData();
			container_filhas.setVisibility(View.GONE);
		}
	}

	@Override
	public void listLecturesError(String msg) {
		mListThread = null;
		mGlobals.toastError(msg);
	}

	@Override
	public void listLecturesCanceled() {
		mListThread = null;
	}
	
	@Override
	public void onSessionExpired() {
		mListThread = null;
	}

	/**
	 * Callers get the application context rather than this activity.
	 */
	@Override
	public Context getContext() {
		return mGlobals;
	}

}
