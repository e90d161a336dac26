/*
 * Downloads the places of one category for the current event without blocking the UI thread,
 * caches the JSON and delivers a PlacesModel to the caller. listPlaces records the caller and
 * category and starts one AsyncTask. The task's background step returns an error string and the
 * array, and the UI-thread step turns them into the OK, error or canceled callback. mTask doubles
 * as the "busy" flag and is reset in both completion paths.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.PlacesModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListPlacesThread {
    private IListPlacesCaller mCaller = null;
    private ListPlacesTask mTask = null;
    private long mCategoryId;

    /**
     * Calls made while a request is in flight are dropped, including their caller and category id.
     */
    public void listPlaces(IListPlacesCaller caller, long categoryId) {
        if (mTask == null) {
            mCaller = caller;
            mCategoryId = categoryId;

            mTask = new ListPlacesTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private class ListPlacesTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONArray jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                // The format receives the event key, then the category id, in that order.
                jsonResult = httpHelper.getJsonUrl(String.format(Globals.LIST_PLACES, Globals.eventKey, mCategoryId));

                if (jsonResult == null) {
                    error = mCaller.getContext().getString(R.string.http_error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                error = mCaller.getContext().getString(R.string.http_error);
            }

            ret = new Object[]{error, jsonResult};
            return ret;
        }

        protected void onPostExecute(Object[] ret) {
            mTask = null;

            try {
                String error = (String) ret[0];
                JSONArray jsonResult = (JSONArray) ret[1];

                if (TextUtils.isEmpty(error)) {
                    if (jsonResult != null) {
                        Globals globals = (Globals)mCaller.getContext();
                        // The cache uses one fixed file name for every category, so loading a
                        // second category replaces the first one's saved data.
                        globals.saveJSONArray(Globals.localFilePlaces, jsonResult);
                    }

                    PlacesModel model = new PlacesModel(jsonResult);
                    if (isCancelled()) {
                        mCaller.listPlacesCanceled();
                    }
                    mCaller.listPlacesOK(model);
                } else {
                    if (isCancelled()) mCaller.listPlacesCanceled();
                    mCaller.listPlacesError(error);
                }
            } catch (Exception ex) {
                // Any failure while unpacking, saving or building the model is reported through
                // listPlacesCanceled, not listPlacesError.
                ex.printStackTrace();
                mCaller.listPlacesCanceled();
            }
        }

        protected void onCancelled() {
            // Resetting mTask here allows listPlaces to start a fresh request after cancel().
            mTask = null;
            mCaller.listPlacesCanceled();
        }
    }
}
