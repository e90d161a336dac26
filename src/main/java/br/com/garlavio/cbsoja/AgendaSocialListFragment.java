/*
 * Builds the social agenda from cached lectures of category PALESTRA_SOCIAL and refreshes it from
 * ListLecturesThread. setVisibility runs after each data change, so the header and the list swap
 * in both directions. onFavoritar keeps three things in step: the entity in the list, the favorite
 * record in Globals, and the calendar event with its reminder. updateLembrete replaces only the
 * reminder of an existing favorite, using the minutes chosen in LembreteDialogFragment.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.garlavio.cbsoja.adapter.AgendaAdapter;
import br.com.garlavio.cbsoja.adapter.IAgendaCaller;
import br.com.garlavio.cbsoja.entity.AgendaEntity;
import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.AgendaSocialModel;
import br.com.garlavio.cbsoja.model.PalestrasModel;
import br.com.garlavio.cbsoja.thread.IListLecturesCaller;
import br.com.garlavio.cbsoja.thread.ListLecturesThread;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

/**
 * Social agenda built from the social lecture list. Unlike the personal agenda, it lets the user
 * toggle favorites, which creates or deletes calendar events.
 */
public class AgendaSocialListFragment extends Fragment implements IAgendaCaller, IListLecturesCaller, ILembreteDialogFragment {

	// WebService
    private ListLecturesThread mListThread;	
	
	private Globals mGlobals;
	private AgendaSocialModel mAgenda;
	private AgendaAdapter mAdapter;
	private ListView mList;
	private LinearLayout mHeader;
	/**
	 * Remains null if the cached file is absent or its model has no list.
	 */
	private PalestrasModel mPalestrasModel;
	
	public AgendaSocialListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda_list, container, false);
        ActionbarHelper.setTitle(getActivity(), getString(R.string.agenda_socioal));
		// Requires the application class to be Globals; any other type fails the cast.
		mGlobals =  (Globals) getActivity().getApplicationContext();
		
		// Header
		mHeader = (LinearLayout) rootView.findViewById(R.id.agenda_container_header);
		
		// Get Data
		JSONArray jresult = mGlobals.loadJSONArray(String.format(Globals.localFilePalestras, CategoryEntity.PALESTRA_SOCIAL));
		// The category must match the one passed to PalestrasModel and to listLectures below.
		if (jresult != null) {
			PalestrasModel palestrasModel = new PalestrasModel(jresult, getContext(), CategoryEntity.PALESTRA_SOCIAL);
			if (palestrasModel != null && palestrasModel.list != null) {
				mPalestrasModel = palestrasModel;
			}
		}
		// Rebuilt from scratch on every successful download; onFavoritar indexes into its
		// listAngeda.
		mAgenda = new AgendaSocialModel(mPalestrasModel);
		
		mList = (ListView) rootView.findViewById(R.id.agenda_list);
		// Unlike the personal agenda, this adapter is built with a fourth argument, true.
		mAdapter = new AgendaAdapter(this.getActivity(), mAgenda.listAngeda, this, true);
		mList.setAdapter(mAdapter);
		
		// Runs after the adapter is set, so an empty cache immediately shows the header instead of
		// an empty list.
		setVisibility();
		
		// Thread
		mListThread = new ListLecturesThread();
		// Uses the social category, matching the cache file name and the PalestrasModel above.
		mListThread.listLectures(this, 0, CategoryEntity.PALESTRA_SOCIAL);
		
        return rootView;
	}
	
	//
	// Listener
	//
	@Override
	public void onItemSelected(AgendaEntity selected) {
		Intent i = new Intent(getActivity(), PalestraActivity.class);
		i.putExtra("palestra", selected.palestra);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
	}
	
	/**
	 * Uses the size of mAgenda.listAngeda as it stands when called: for example, 0 rows shows the
	 * header and hides the list, and 3 rows does the reverse.
	 */
	private void setVisibility() {
		if (mAgenda.listAngeda.size() > 0) {
			mHeader.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		} else {
			mHeader.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}
	}
	
    //
    // Thread - Listener
    //
	@Override
	public void listLecturesOK(PalestrasModel palestras) {
		mListThread = null;
		if (palestras != null) {
			mPalestrasModel = palestras;
			mAgenda = new AgendaSocialModel(mPalestrasModel);
			// The adapter must receive the new list, because onFavoritar reads mAgenda while the
			// adapter draws its own list.
			mAdapter.setData(mAgenda.listAngeda);
			
			setVisibility();
		}
	}

	@Override
	public void listLecturesError(String msg) {
		// Failures keep whatever list is already shown.
		mListThread = null;
	}

	@Override
	public void listLecturesCanceled() {
		mListThread = null;
	}

	@Override
	public void onSessionExpired() {
		mListThread = null;
	}
	
	
	//
	// Globals
	//
	@Override
	public Context getContext(){
		// Returns the application Globals, which is null until onCreateView runs.
		return mGlobals;
	}

	@Override
	public void onAlert(AgendaEntity item) {
		// The lookup returns null for a lecture that was never favorited.
		FavoritoEntity favorito = mGlobals.getPalestraFavoritaEntity(item.palestra.id);
		
		LembreteDialogFragment dialog = new LembreteDialogFragment();
		dialog.mCaller = this;
		dialog.mFavorito = favorito;
		dialog.show(getChildFragmentManager(), "LembreteDialogFragment");
	}

	@Override
	public void onFavoritar(int position, boolean favorito) {
		// Positions outside the current list are ignored, so a stale index such as 5 in a five-row
		// list does nothing.
		if (position >= 0 && position < mAgenda.listAngeda.size()) {
			PalestraHorariosEntity palestra = mAgenda.listAngeda.get(position).palestra;
			palestra.favorito = favorito;
			mAgenda.listAngeda.get(position).palestra = palestra;
			
			// The direction is chosen by whether a stored record exists, not by the favorito flag.
			// A lecture with a record is unfavorited even if true was passed.
			FavoritoEntity favoritoEntity = mGlobals.getPalestraFavoritaEntity(palestra.id);
			if (favoritoEntity == null) {
				
				// A calendar event is created first, then its default reminder, and both URIs are
				// saved with MINUTOS_DEFAULT.
				Uri uriEvento = mGlobals.insertCalendarEvent(palestra);
				Uri uriLembrete = mGlobals.insertLembreteDefault(uriEvento);
				mGlobals.setPalestraFavorita(palestra.id, palestra.favorito, uriEvento, uriLembrete, FavoritoEntity.MINUTOS_DEFAULT);
				
			} else {

				// The stored record supplies the event to delete before the record itself is
				// removed.
				mGlobals.deleteCalendarEvent(favoritoEntity);
				mGlobals.removePalestraFavorita(palestra.id);
			}
			// The entity was changed in place, so the adapter only needs to redraw.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateLembrete(int minutos, FavoritoEntity favorito) {
		// Favorites without a reminder URI are left unchanged. Otherwise the record is dropped,
		// the old reminder is deleted, a new one is inserted on the same event with the chosen
		// minutes, and the record is saved again with the new URI.
		if (favorito.uriLembrete != null) {

			mGlobals.removePalestraFavorita(favorito.id);
			
			// Delete Old lembrete
			mGlobals.getContentResolver().delete(favorito.uriLembrete, null, null);		
			
			// Insert new lembrete
			Uri uriLembrete = mGlobals.insertLembreteDefault(favorito.uriEvento,minutos);

			// add favorite
			mGlobals.setPalestraFavorita(favorito.id, favorito.favorito, favorito.uriEvento, uriLembrete,minutos);
		}
	}	
}
