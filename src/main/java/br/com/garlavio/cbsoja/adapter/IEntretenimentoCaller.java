/*
 * Callbacks from EntretenimentoAdapter: row tap plus phone, map and site actions, each receiving
 * the place.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.PlacesEntity;

public interface IEntretenimentoCaller {
	void onItemSelected(PlacesEntity item);
	void onPhone(PlacesEntity item);
	void onMaps(PlacesEntity item);
	void onSite(PlacesEntity item);
}
