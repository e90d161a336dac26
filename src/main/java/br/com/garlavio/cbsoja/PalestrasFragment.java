/*
 * Lists one group of lectures from a PalestrasEntity and handles row actions. The host assigns
 * mPalestras before the view is built; it is saved in the instance state and restored from there
 * after recreation. Tapping a row opens PalestraActivity for that lecture, and the favorite toggle
 * updates both the list entry and the calendar-backed favorite store in Globals.
 */
package br.com.garlavio.cbsoja;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.garlavio.cbsoja.adapter.IPalestrasCaller;
import br.com.garlavio.cbsoja.adapter.PalestrasAdapter;
import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.entity.PalestrasEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.mercosoja.R;

public class PalestrasFragment extends Fragment implements IPalestrasCaller {

	private PalestrasAdapter mAdapter;
	private ListView mList;
	private Globals mGlobals;
	
	/**
	 * onCreateView reads its list, so it must be assigned or restored before the view is built.
	 */
	public PalestrasEntity mPalestras;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("palestras", mPalestras);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_palestras, container, false);

		// After recreation, the saved copy replaces whatever the field held.
		if (savedInstanceState != null)
		{
			mPalestras = (PalestrasEntity) savedInstanceState.getSerializable("palestras");
		}
		
		mGlobals = (Globals) getActivity().getApplicationContext();
		mList = (ListView) rootView.findViewById(R.id.palestras_list);
		mAdapter = new PalestrasAdapter(getActivity(), mPalestras.list, this);
		mList.setAdapter(mAdapter);

		return rootView;
	}

	@Override
	public void onItemSelected(PalestraHorariosEntity entity) {
		Intent intent = new Intent(getActivity(), PalestraActivity.class);
		intent.putExtra("palestra", entity);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in,
				R.anim.swipe_right_to_left_fast_out);
	}

	@Override
	public void onAgendarPalestra(int position, boolean favorito) {
		if (position >= 0 && position < mPalestras.list.size()) {
			PalestraHorariosEntity item = mPalestras.list.get(position);
			
			item.favorito = favorito;
			mPalestras.list.set(position, item);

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
}
