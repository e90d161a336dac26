/*
 * Fetches the category list for one category type on a background AsyncTask. It caches the JSON
 * array in a per-type file through Globals, builds a CategoryModel, and reports the outcome to an
 * IListCategoryCaller. Each instance runs one request at a time. The category type is stored with
 * the caller when the request starts and is read both by the background fetch and by the caching
 * step.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.CategoryModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListCategoryThread {

	private ListCategoryTask mTask = null;
	private IListCategoryCaller mCaller = null;
	private String mCategoryType;
	
	/**
	 * Ignored while a request is running, and the caller and type passed then are dropped.
	 */
	public void listCategory(IListCategoryCaller caller, String categoryType) {
		if (mTask == null) {
			mCaller = caller;
			mCategoryType = categoryType;
			mTask = new ListCategoryTask();
			mTask.execute();
		}
	}
	
	/**
	 * The task is cancelled with interruption allowed. AsyncTask then delivers onCancelled rather
	 * than onPostExecute.
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
	
	private class ListCategoryTask extends AsyncTask<Void, Void, Object[]> {

		@Override
		protected Object[] doInBackground(Void... params) {
			// An empty error string means success. A null response or any exception replaces it
			// with the http_error resource text.
			String error = "";
			JSONArray jsonArray = null;
			try {
				HttpHelper httpHelper = new HttpHelper();
				// The category type is placed in the query exactly as given, with no encoding.
				jsonArray = httpHelper.getJsonUrl(String.format("http://eventos.backend.example/appApi/listCategory?eventKey=%s&categoryType=%s", Globals.eventKey, mCategoryType));
				if (jsonArray == null) {
					error = mCaller.getContext().getString(R.string.http_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = mCaller.getContext().getString(R.string.http_error);
			}
			// Index 0 holds the error string and index 1 holds the fetched array, which may be
			// null.
			Object[] ret = {error, jsonArray};
			return ret;
		}
		
		@Override
		protected void onPostExecute(Object[] ret) {
			mTask = null;
			try {
				
				String error = (String) ret[0];
				JSONArray jsonArray = (JSONArray) ret[1];
				if (TextUtils.isEmpty(error)) {
					// localFileCategory is a format pattern filled with the category type, so each
					// type gets its own cache file. The cast requires the caller's Context to be
					// the Globals application object.
					if (jsonArray != null) {
						((Globals)mCaller.getContext()).saveJSONArray(String.format(Globals.localFileCategory, mCategoryType), jsonArray);
					}
					CategoryModel categoryModel = new CategoryModel(jsonArray);
					if (isCancelled()) {
						mCaller.listCategoryCanceled();
					}
					mCaller.listCategoryOK(categoryModel);
				}else{
					if (isCancelled()) {
						mCaller.listCategoryCanceled();
					}
					mCaller.listCategoryError(error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while caching, parsing or calling back is reported as a
				// cancellation, not as an error.
				mCaller.listCategoryCanceled();
			}
		}
		
		@Override
		protected void onCancelled() {
			// Clearing mTask allows the next listCategory call to start a new request.
			mTask = null;
			mCaller.listCategoryCanceled();
		}
	}
}
