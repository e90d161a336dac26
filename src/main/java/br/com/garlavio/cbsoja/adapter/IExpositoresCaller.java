/*
 * Callbacks from ExpositoresAdapter, which also uses getContext to build the stand label.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;

public interface IExpositoresCaller {
	Context getContext();
	void onItemSelected(ExpositorEntity item);
}
