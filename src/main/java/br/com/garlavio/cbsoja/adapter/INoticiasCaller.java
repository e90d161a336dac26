/*
 * Callbacks for tapping a news item and for opening a given URL.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.NoticiaEntity;

public interface INoticiasCaller {
	void onItemSelected(NoticiaEntity item);
	void onSaibaMais(String url);
}
