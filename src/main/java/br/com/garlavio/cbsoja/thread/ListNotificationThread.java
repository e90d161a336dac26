/*
 * Fetches the event's notification list over HTTP on a background thread, caches it locally and
 * hands it to the caller as a NoticiasModel. listNotification starts at most one AsyncTask at a
 * time. doInBackground packs an error string and the JSON array into a two-slot array, and
 * onPostExecute or onCancelled clears mTask and reports through the caller's callbacks. The
 * caller's context must be the Globals application object, because it is cast to save the cache.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.NoticiasModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListNotificationThread {
    private IListNotificationCaller mCaller = null;
    private ListNotificationTask mTask = null;

    /**
     * While a task is running, this call is ignored, so a second call neither replaces the caller
     * nor starts another request.
     */
    public void listNotification(IListNotificationCaller caller) {
        if (mTask == null) {
            mCaller = caller;

            mTask = new ListNotificationTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            // Passing true lets the worker thread be interrupted; AsyncTask then runs onCancelled
            // instead of onPostExecute.
            mTask.cancel(true);
        }
    }

    private class ListNotificationTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONArray jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                jsonResult = httpHelper.getJsonUrl(String.format(Globals.LIST_NOTIFICATION, Globals.eventKey));

                // A null array counts as a failed request, so the caller gets the same http_error
                // text as for an exception.
                if (jsonResult == null) {
                    error = mCaller.getContext().getString(R.string.http_error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                error = mCaller.getContext().getString(R.string.http_error);
            }

            // Slot 0 holds the error text, which is empty on success; slot 1 holds the array or
            // null; onPostExecute casts both back by position.
            ret = new Object[]{error, jsonResult};
            return ret;
        }

        protected void onPostExecute(Object[] ret) {
            // Cleared first, so a new listNotification call is accepted even if the callbacks
            // below throw.
            mTask = null;

            try {
                String error = (String) ret[0];
                JSONArray jsonResult = (JSONArray) ret[1];

                if (TextUtils.isEmpty(error)) {
                    if (jsonResult != null) {
                        // If the context is not Globals, this throws ClassCastException, and the
                        // catch below reports cancellation instead of success.
                        Globals globals = (Globals)mCaller.getContext();
                        globals.saveJSONArray(Globals.localFileNoticias, jsonResult);
                    }

                    NoticiasModel Notification = new NoticiasModel(jsonResult, mCaller.getContext());
                    if (isCancelled()) {
                        mCaller.listNotificationCanceled();
                    }
                    mCaller.listNotificationOK(Notification);
                } else {
                    if (isCancelled()) mCaller.listNotificationCanceled();
                    mCaller.listNotificationError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mCaller.listNotificationCanceled();
            }
        }

        protected void onCancelled() {
            mTask = null;
            mCaller.listNotificationCanceled();
        }
    }
}
