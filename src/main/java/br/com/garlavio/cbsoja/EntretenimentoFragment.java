/*
 * Lists entertainment places filtered by a category spinner. The spinner's first entry means all
 * categories, and each later entry maps to Globals.mCategoriaEntretenimento with an offset of one.
 * Cached places are shown first. loadThread then starts a ListPlacesThread for the selected
 * category, and listPlacesOK replaces the list. The row callbacks dial a phone number, open GPS
 * navigation, or open the place's website.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.garlavio.cbsoja.adapter.EntretenimentoAdapter;
import br.com.garlavio.cbsoja.adapter.IEntretenimentoCaller;
import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.PlacesEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.NavegacaoGps;
import br.com.garlavio.cbsoja.model.PlacesModel;
import br.com.garlavio.cbsoja.thread.IListPlacesCaller;
import br.com.garlavio.cbsoja.thread.ListPlacesThread;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EntretenimentoFragment extends Fragment implements IEntretenimentoCaller, IListPlacesCaller {
	private Globals mGlobals;
	private ListView mList;
	private EntretenimentoAdapter mAdapter;
	
	private Spinner spinner;
	/**
	 * A value of 0 means no category filter; it is set from the spinner and read by loadThread.
	 */
	long mCategoryId = 0;
	
	private ListPlacesThread mListThread;
	
	public EntretenimentoFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entretenimento, container, false);
        ActionbarHelper.setTitle(this.getActivity(), this.getActivity().getString(R.string.entretenimento));
		mGlobals =  (Globals) getActivity().getApplicationContext();
		
		spinner = (Spinner) rootView.findViewById(R.id.entretenimento_category);
		
	    List<String> list = new ArrayList<String>();
	    // This first entry, "all", shifts every category down by one position in the spinner.
	    list.add(getString(R.string.todas));
	    // When no categories are loaded, the spinner holds only the "all" entry.
	    if (Globals.mCategoriaEntretenimento != null) {
	    	for (CategoryEntity categoria : Globals.mCategoriaEntretenimento.list) {
				list.add(categoria.title);			
			}
	    }
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    // Spinner usually reports its initial selection after layout, so this listener and the
	    // call at the end of onCreateView can both start requests; loadThread cancels the earlier
	    // one.
	    spinner.setSelection(0);
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	// Position 0 keeps 0. For example, position 2 reads list index 1, so the second
		    	// category's id becomes the filter.
		    	mCategoryId = 0;
		    	if (position > 0 && (position - 1) >= 0 && (position - 1) < Globals.mCategoriaEntretenimento.list.size()) {
		    		mCategoryId = Globals.mCategoriaEntretenimento.list.get(position-1).id;
		    	}
		    	loadThread();
		    }
			@Override
	        public void onNothingSelected(AdapterView<?> parentView) {}
	    });
	    
		mList = (ListView) rootView.findViewById(R.id.entretenimento_list);
		// Starts empty; the cache and the thread fill it through setData.
		mAdapter = new EntretenimentoAdapter(this.getActivity(), new ArrayList<PlacesEntity>(), this);
		mList.setAdapter(mAdapter);
		
		// Cached places are shown before the network request answers; a missing or unparsable
		// cache leaves the list empty.
		JSONArray jresult = mGlobals.loadJSONArray(Globals.localFilePlaces);
		if (jresult != null) {
			PlacesModel model = new PlacesModel(jresult);
			if (model != null && model.list != null) {
				mAdapter.setData(model.list);
			}
		}
		loadThread();
        return rootView;
	}
	
	/**
	 * Each call cancels the previous request, so a late answer for an earlier category cannot
	 * replace the list, and starts a new one.
	 */
	public void loadThread() {
        // Thread
        if (mListThread != null) mListThread.cancel();
        // The new thread reads mCategoryId at this moment, so the spinner listener must set it
        // before calling.
        mListThread = new ListPlacesThread();
        mListThread.listPlaces(this, mCategoryId);
	}
	
	
	@Override
	public void onSessionExpired() {
	}


	@Override
	public Context getContext() {
		// Returns the application Globals, which is null before onCreateView.
		return mGlobals;
	}


	@Override
	public void listPlacesOK(PlacesModel model) {
		mListThread = null;
		if (model != null && model.list != null) {
			// A null model or list keeps the rows already shown.
			mAdapter.setData(model.list);
		}
	}


	@Override
	public void listPlacesError(String msg) {
		mListThread = null;
		// Unlike the cancel path, an error is shown to the user as a toast.
		mGlobals.toastError(msg);
	}


	@Override
	public void listPlacesCanceled() {
		// Fires for requests stopped by loadThread, so only the reference is cleared.
		mListThread = null;
	}

	
	@Override
	public void onItemSelected(PlacesEntity selected) {
	}

	@Override
	public void onPhone(PlacesEntity selected) {
		// Surrounding spaces are trimmed; ACTION_DIAL opens the dialer with the number filled in,
		// without placing the call.
		String uri = "tel:" + selected.phone.trim() ;
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
	}

	@Override
	public void onMaps(PlacesEntity selected) {
		// Navigation uses the stored coordinates, not an address.
		NavegacaoGps.openNavegacaoGpsLatLong(this.getActivity(), selected.latitude_, selected.longitude_ );
	}

	@Override
	public void onSite(PlacesEntity selected) {
		String url;
		if(selected.url.startsWith("http://") || selected.url.startsWith("https://"))
			url = selected.url;
		else
			url = "http://" + selected.url;
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

}
