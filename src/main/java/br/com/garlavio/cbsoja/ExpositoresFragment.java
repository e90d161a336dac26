/*
 * Shows the exhibitor list: it displays the locally cached JSON copy first, then starts a
 * ListExhibitorsThread whose result replaces the adapter data. The fragment is both the adapter's
 * caller (context and item taps) and the thread's caller (success, error, cancel). Each finishing
 * callback drops mListThread. A tapped exhibitor opens ExpositorActivity with the entity as an
 * extra.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.garlavio.cbsoja.adapter.ExpositoresAdapter;
import br.com.garlavio.cbsoja.adapter.IExpositoresCaller;
import br.com.garlavio.cbsoja.entity.ExpositorEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.ExpositorModel;
import br.com.garlavio.cbsoja.thread.IListExhibitorsCaller;
import br.com.garlavio.cbsoja.thread.ListExhibitorsThread;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ExpositoresFragment extends Fragment implements IExpositoresCaller, IListExhibitorsCaller {
	
	private Globals mGlobals;
	private ListView mList;
	private ExpositoresAdapter mAdapter;
	private ListExhibitorsThread mListThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_expositores, container, false);
		
		// Title
		ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.expositores));
		
		// Globals
		mGlobals = (Globals)getActivity().getApplicationContext();
		
		// View
		mList = (ListView) rootView.findViewById(R.id.expositores_list);
		
		// Adapter
		mAdapter = new ExpositoresAdapter(this.getActivity(), new ExpositorModel().list, this);
		mList.setAdapter(mAdapter);
		
		// List
		JSONArray jresult = mGlobals.loadJSONArray(Globals.localFileExpositores);
		if (jresult != null) {
			ExpositorModel expositores = new ExpositorModel(jresult);
			if ((expositores != null) && (expositores.list != null)) {
				mAdapter.setData(expositores.list);
			}
		}
		// The network refresh starts on every onCreateView, even when cached data is already
		// shown.
		mListThread = new ListExhibitorsThread();
		mListThread.listExhibitors(this);
		
		return rootView;
	}
	
	//
	// IExpositoresCaller
	//

	@Override
	public Context getContext() {
		// Returns the application object, which outlives this fragment's activity.
		return mGlobals;
	}

	@Override
	public void onItemSelected(ExpositorEntity entity) {
		Intent intent = new Intent(getActivity(), ExpositorActivity.class);
		// The key must match the one ExpositorActivity reads.
		intent.putExtra("expositor", entity);
		startActivity(intent);
		// Called right after startActivity so the slide applies to this transition.
		getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
	}

	//
	// IListExhibitorsCaller
	//

	@Override
	public void listExhibitorsOK(ExpositorModel expositores) {
		mListThread = null;
		// A null model or list keeps whatever data is currently shown, cached or initial.
		if ((expositores != null) && (expositores.list != null)) {
			mAdapter.setData(expositores.list);
		}
	}

	@Override
	public void listExhibitorsError(String msg) {
		mListThread = null;
		// On error the user gets a toast and the current list stays.
		mGlobals.toastError(msg);
	}

	@Override
	public void listExhibitorsCanceled() {
		mListThread = null;
	}

	@Override
	public void onSessionExpired() {
	}
	
}
