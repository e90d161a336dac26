/*
 * Callbacks ListCategoryThread reports to: parsed CategoryModel, error text, cancellation, and a
 * Context for strings and caching.
 */
package br.com.garlavio.cbsoja.thread;

import android.content.Context;

import br.com.garlavio.cbsoja.model.CategoryModel;

public interface IListCategoryCaller {
	void onSessionExpired();
	void listCategoryOK(CategoryModel categoryModel);
	void listCategoryError(String error);
	void listCategoryCanceled();
	Context getContext();
}
