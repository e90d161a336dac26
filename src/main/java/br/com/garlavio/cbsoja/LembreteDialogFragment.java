/*
 * Dialog for choosing how many minutes before a favorite its reminder fires. The host must set the
 * public fields mFavorito and mCaller before showing it. The spinner starts at mFavorito.minutos.
 * Save converts the chosen position back to minutes, passes them to mCaller and dismisses; Cancel
 * only dismisses.
 */
package br.com.garlavio.cbsoja;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.mercosoja.R;

public class LembreteDialogFragment extends DialogFragment {
	
	private Spinner spinner;
	private RelativeLayout btnCancelar;
	private RelativeLayout btnSalvar;
	
	/**
	 * Read in onCreateView for the preselection and handed back unchanged in updateLembrete.
	 */
	public FavoritoEntity mFavorito;
	public ILembreteDialogFragment mCaller;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window feature must be requested before content is added, which is why this comes
		// first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View rootView = inflater.inflate(R.layout.fragment_dialog_lembrete, container, false);
		
		spinner = (Spinner) rootView.findViewById(R.id.lembrete_opcoes);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
		        R.array.lembrete_array,
		        android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Opcoes em passos de 5 minutos
		spinner.setSelection(mFavorito.minutos / 5 - 1);
		
		btnCancelar = (RelativeLayout) rootView.findViewById(R.id.lembrete_cancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LembreteDialogFragment.this.dismiss();
			}
			
		});
		
		btnSalvar = (RelativeLayout) rootView.findViewById(R.id.lembrete_salvar);
		btnSalvar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickSalvar();
			}
			
		});
		
		return rootView;
	}
	
	private void onClickSalvar() {
		// The inverse of the preselection: position 2 gives (2 + 1) * 5 = 15 minutes.
		int minutos = (spinner.getSelectedItemPosition() + 1) * 5;
		
		// The new minutes travel as a separate argument; the dialog does not write them into
		// mFavorito itself.
		mCaller.updateLembrete(minutos, mFavorito);
		
		this.dismiss();
	}

}
