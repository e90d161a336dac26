/*
 * Fetches the event description on a background AsyncTask, caches the returned JSON object through
 * the Globals application object, and reports success, error or cancellation to an
 * IGetEventCaller. One instance runs at most one request: mTask is set when a request starts and
 * cleared in onPostExecute or onCancelled.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.entity.EventEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.mercosoja.R;

import org.json.JSONObject;

public class GetEventThread {

	private GetEventTask mTask = null;
	private IGetEventCaller mCaller = null;
	
	/**
	 * A call made while a request is running does nothing, and the caller passed then is not
	 * stored.
	 */
	public void getEvent(IGetEventCaller caller) {
		if (mTask == null) {
			mCaller = caller;
			mTask = new GetEventTask();
			mTask.execute();
		}
	}
	
	/**
	 * The task is cancelled with interruption allowed. Once cancelled, AsyncTask delivers
	 * onCancelled instead of onPostExecute.
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
	
	private class GetEventTask extends AsyncTask<Void, Void, Object[]> {

		@Override
		protected Object[] doInBackground(Void... params) {
			// An empty error string means success. A null response or any exception sets it to the
			// http_error resource text, read through the caller's Context.
			String error = "";
			JSONObject jsonObject = null;
			try {
				HttpHelper httpHelper = new HttpHelper();
				// The %S conversion inserts the event key in upper case.
				jsonObject = httpHelper.getJsonObject(String.format("http://eventos.backend.example/appApi/getEvent?eventKey=%S", Globals.eventKey));
				if (jsonObject == null) {
					error = mCaller.getContext().getString(R.string.http_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = mCaller.getContext().getString(R.string.http_error);
			}
			// Index 0 holds the error string and index 1 holds the JSON object, which may be null.
			Object[] ret = {error, jsonObject};
			return ret;
		}
		
		@Override
		protected void onPostExecute(Object[] ret) {
			mTask = null;
			try {
				
				String error = (String) ret[0];
				JSONObject jsonObject = (JSONObject) ret[1];
				if (TextUtils.isEmpty(error)) {
					// Caching casts the caller's Context to Globals, so that Context must be the
					// application object. A failed cast ends in the catch below and is reported as
					// cancellation.
					if (jsonObject != null) {
						((Globals)mCaller.getContext()).saveJSONObject(Globals.localFileEvento, jsonObject);
					}
					EventEntity eventEntity = new EventEntity(jsonObject);
					if (isCancelled()) {
						mCaller.getEventCanceled();
					}
					mCaller.getEventOK(eventEntity);
				}else{
					if (isCancelled()) {
						mCaller.getEventCanceled();
					}
					mCaller.getEventError(error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while caching, building the entity or calling back is reported to
				// the caller as a cancellation.
				mCaller.getEventCanceled();
			}
		}
		
		@Override
		protected void onCancelled() {
			// Clearing mTask lets a later getEvent call start a fresh request.
			mTask = null;
			mCaller.getEventCanceled();
		}
	}
}
