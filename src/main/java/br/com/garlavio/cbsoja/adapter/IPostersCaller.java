/*
 * Callbacks for choosing a poster, plus a getter for a context.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.PosterEntity;

public interface IPostersCaller {
	void onItemSelected(PosterEntity item);
	Context getContext();
}
