/*
 * Callback through which the reminder dialog delivers the chosen minutes for a favorite, plus a
 * context accessor.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.FavoritoEntity;

public interface ILembreteDialogFragment {

	public void updateLembrete(int minutos, FavoritoEntity favorito);
	public Context getContext();
	
}
