/*
 * Shows the user's personal agenda for lecture category 0. The agenda is first built from the
 * cached lecture file, then refreshed once ListLecturesThread delivers new data to listLecturesOK.
 * Tapping a row opens PalestraActivity. The alert action looks up the stored favorite through
 * Globals and opens a LembreteDialogFragment, handing it this fragment as mCaller, which is the
 * interface that declares updateLembrete for replacing the reminder. mGlobals is only set in
 * onCreateView, so getContext and every later callback depend on onCreateView having run first.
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
import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.AgendaModel;
import br.com.garlavio.cbsoja.model.PalestrasModel;
import br.com.garlavio.cbsoja.thread.IListLecturesCaller;
import br.com.garlavio.cbsoja.thread.ListLecturesThread;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

/**
 * Acts as the listener for the agenda rows, the lecture download and the reminder dialog.
 */
public class AgendaListFragment extends Fragment implements IAgendaCaller, IListLecturesCaller, ILembreteDialogFragment {
	
	// WebService
    private ListLecturesThread mListThread;	
	
	private Globals mGlobals;
	private AgendaModel mAgenda;
	private AgendaAdapter mAdapter;
	private ListView mList;
	private LinearLayout mHeader;
	/**
	 * Stays null when the cache file is missing or yields no list, so AgendaModel is then built
	 * from null.
	 */
	private PalestrasModel mPalestrasModel;

	public AgendaListFragment(){}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda_list, container, false);
        ActionbarHelper.setTitle(getActivity(), getString(R.string.minha_agenda));
		// The application object must be the Globals subclass, otherwise this cast throws
		// ClassCastException.
		mGlobals =  (Globals) getActivity().getApplicationContext();
		
		// Header
		mHeader = (LinearLayout) rootView.findViewById(R.id.agenda_container_header);

		// Get Data
		JSONArray jresult = mGlobals.loadJSONArray(String.format(Globals.localFilePalestras, 0));
		if (jresult != null) {
			// getContext() already returns mGlobals here, because mGlobals was assigned a few
			// lines above.
			PalestrasModel palestrasModel = new PalestrasModel(jresult, getContext(), 0);
			// A model whose list is null is discarded, leaving mPalestrasModel unchanged.
			if (palestrasModel != null && palestrasModel.list != null) {
				mPalestrasModel = palestrasModel;
			}
		}
		mAgenda = new AgendaModel(mPalestrasModel);
		
		// List
		mList = (ListView) rootView.findViewById(R.id.agenda_list);
		// The adapter is created with the cached list, so rows appear before the network answer
		// arrives.
		mAdapter = new AgendaAdapter(this.getActivity(), mAgenda.listAngeda, this);
		mList.setAdapter(mAdapter);
		
		// An empty cache keeps the layout's default state until listLecturesOK brings lectures.
		if (mAgenda.listAngeda.size() > 0) {
			mHeader.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		}
		
		// Thread
		mListThread = new ListLecturesThread();
		// The last argument is the same category 0 used for the cache; the result arrives in one
		// of the callbacks below.
		mListThread.listLectures(this, 0, 0);
        return rootView;
	}
	
	//
	// Listener
	//
	@Override
	public void onItemSelected(AgendaEntity selected) {
		Intent i = new Intent(getActivity(), PalestraActivity.class);
		// PalestraActivity receives the lecture under the key "palestra".
		i.putExtra("palestra", selected.palestra);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
	}
	
	

    //
    // Thread - Listener
    //
	@Override
	public void listLecturesOK(PalestrasModel palestras) {
		// Clearing the reference marks that no request is running; every callback below does the
		// same.
		mListThread = null;
		if (palestras != null) {
			mPalestrasModel = palestras;
			mAgenda = new AgendaModel(mPalestrasModel);
			// The adapter gets the list of a freshly built AgendaModel, replacing the cached one.
			mAdapter.setData(mAgenda.listAngeda);
			// Only a non-empty result hides the header; an empty result leaves the header and list
			// as they already were.
			if (mAgenda.listAngeda.size() > 0) {
				mHeader.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void listLecturesError(String msg) {
		// Errors are dropped silently; the cached list stays on screen.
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
		// Returns the application-wide Globals instead of the hosting activity, and null before
		// onCreateView has assigned mGlobals.
		return mGlobals;
	}


	//
	// Lembretes - Listeners
	//
	@Override
	public void onAlert(AgendaEntity item) {
		// Returns null when the lecture has no stored favorite, and the dialog then receives a
		// null mFavorito.
		FavoritoEntity favorito = mGlobals.getPalestraFavoritaEntity(item.palestra.id);
		
		LembreteDialogFragment dialog = new LembreteDialogFragment();
		dialog.mCaller = this;
		dialog.mFavorito = favorito;
		dialog.show(getChildFragmentManager(), "LembreteDialogFragment");
	}

	@Override
	public void updateLembrete(int minutos, FavoritoEntity favorito) {
		// Only a favorite that already has a reminder is changed. The favorite record is removed,
		// the old reminder row is deleted, and a new reminder is inserted on the same event. The
		// record is then stored again with the new URI, so choosing 30 minutes leaves a record
		// holding 30 and the new reminder's URI.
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
	
	@Override
	public void onFavoritar(int position, boolean favorito) {
		 
	}
}
