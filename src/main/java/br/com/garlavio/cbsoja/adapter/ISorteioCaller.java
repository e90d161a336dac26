/*
 * Single callback that receives the chosen sponsor.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.PatrocinadorEntity;

public interface ISorteioCaller {
	void onItemSelected(PatrocinadorEntity item);
}
