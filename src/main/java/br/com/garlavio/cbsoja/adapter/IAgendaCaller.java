/*
 * Callbacks from AgendaAdapter: row tap, reminder tap, and favorite toggle by position.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.AgendaEntity;

public interface IAgendaCaller {
	void onItemSelected(AgendaEntity item);
	void onAlert(AgendaEntity item);
	void onFavoritar(int position, boolean favorito);
}
