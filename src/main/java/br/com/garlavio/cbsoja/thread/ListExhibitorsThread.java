/*
 * Fetches the exhibitor list on a background AsyncTask, caches the JSON array in the exhibitors
 * file through Globals, builds an ExpositorModel, and reports the result to an
 * IListExhibitorsCaller. Each instance allows one request at a time: mTask is set when a request
 * starts and cleared when onPostExecute or onCancelled runs.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.ExpositorModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListExhibitorsThread {

	private ListExhibitorsTask mTask = null;
	private IListExhibitorsCaller mCaller = null;
	
	/**
	 * A call while a request is running is ignored, and the new caller is not stored.
	 */
	public void listExhibitors(IListExhibitorsCaller caller) {
		if (mTask == null) {
			mCaller = caller;
			mTask = new ListExhibitorsTask();
			mTask.execute();
		}
	}
	
	/**
	 * The task is cancelled with interruption allowed. AsyncTask then calls onCancelled in place
	 * of onPostExecute.
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
	
	private class ListExhibitorsTask extends AsyncTask<Void, Void, Object[]> {

		@Override
		protected Object[] doInBackground(Void... params) {
			// An empty string marks success. A null response or any exception sets the http_error
			// resource text from the caller's Context.
			String error = "";
			JSONArray jsonArray = null;
			try {
				HttpHelper httpHelper = new HttpHelper();
				jsonArray = httpHelper.getJsonUrl(String.format("http://eventos.backend.example/appApi/ListExhibitors?eventKey=%s", Globals.eventKey));
				if (jsonArray == null) {
					error = mCaller.getContext().getString(R.string.http_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = mCaller.getContext().getString(R.string.http_error);
			}
			// Index 0 holds the error string and index 1 holds the array, which may be null.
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
					// Caching casts the caller's Context to Globals. If it is not the application
					// object, the cast fails and the catch below reports cancellation.
					if (jsonArray != null) {
						((Globals)mCaller.getContext()).saveJSONArray(Globals.localFileExpositores, jsonArray);
					}
					// The model is built from the same array that was just cached.
					ExpositorModel expositorModel = new ExpositorModel(jsonArray);
					if (isCancelled()) {
						mCaller.listExhibitorsCanceled();
					}
					mCaller.listExhibitorsOK(expositorModel);
				}else{
					if (isCancelled()) {
						mCaller.listExhibitorsCanceled();
					}
					mCaller.listExhibitorsError(error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while caching, building the model or calling back is reported as a
				// cancellation.
				mCaller.listExhibitorsCanceled();
			}
		}
		
		@Override
		protected void onCancelled() {
			// Clearing mTask lets listExhibitors start a fresh request later.
			mTask = null;
			mCaller.listExhibitorsCanceled();
		}
	}
}
