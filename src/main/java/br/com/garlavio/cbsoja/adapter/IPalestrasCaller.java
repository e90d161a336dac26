/*
 * Callbacks for choosing a lecture time slot and for toggling its favorite by position.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;

public interface IPalestrasCaller {
	void onItemSelected(PalestraHorariosEntity item);
	void onAgendarPalestra(int position, boolean favorito);
}
