/*
 * Shows the static about layout and sets the action bar title to the about string each time its
 * view is created.
 */
package br.com.garlavio.cbsoja;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.mercosoja.R;

public class SobreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.sobre));
		return inflater.inflate(R.layout.fragment_sobre, container, false);
	}
}
