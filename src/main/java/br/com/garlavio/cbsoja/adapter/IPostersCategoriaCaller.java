/*
 * Callbacks for choosing a poster category, plus a getter for a context.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.CategoryEntity;

public interface IPostersCategoriaCaller {
	void onItemSelected(CategoryEntity item);
	Context getContext();
}
