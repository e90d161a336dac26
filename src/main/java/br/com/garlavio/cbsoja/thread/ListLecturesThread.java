/*
 * Fetches the lecture list for one root id on an AsyncTask and reports the outcome to an
 * IListLecturesCaller on the UI thread. listLectures ignores calls while a task is running. mTask
 * is cleared in onPostExecute or in onCancelled, so a new request can start afterwards. The
 * background step returns a pair of error text and JSON, and the UI step caches the top-level list
 * before building a PalestrasModel from it.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.PalestrasModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListLecturesThread {
    private IListLecturesCaller mCaller = null;
    private ListLecturesTask mTask = null;
    /**
     * Root id of the request; 0 asks for the top-level list, the only one that gets cached.
     */
    private long mIdRoot;
    private int mCategoryId;

    public void listLectures(IListLecturesCaller caller, long idRoot, int categoryId) {
        // A call made while a request is running is dropped, and that caller is never notified.
        if (mTask == null) {
            mCaller = caller;
            mIdRoot = idRoot;
            mCategoryId = categoryId;

            mTask = new ListLecturesTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            // cancel(true) may interrupt the download; AsyncTask then runs onCancelled instead of
            // onPostExecute.
            mTask.cancel(true);
        }
    }

    private class ListLecturesTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            // An empty error string means success; onPostExecute tests it with TextUtils.isEmpty.
            String error = "";
            JSONArray jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                // The URL is LIST_LECTURES formatted with the event key and the root id.
                jsonResult = httpHelper.getJsonUrl(String.format(Globals.LIST_LECTURES, Globals.eventKey, mIdRoot));

                // A null reply counts as a failure with the same message as an exception.
                if (jsonResult == null) {
                    error = mCaller.getContext().getString(R.string.http_error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                error = mCaller.getContext().getString(R.string.http_error);
            }

            // Slot 0 holds the error text and slot 1 holds the JSON, which is null on failure.
            ret = new Object[]{error, jsonResult};
            return ret;
        }

        protected void onPostExecute(Object[] ret) {
            // Cleared before any callback, so a caller can start a new request from inside it.
            mTask = null;

            try {
                String error = (String) ret[0];
                JSONArray jsonResult = (JSONArray) ret[1];

                if (TextUtils.isEmpty(error)) {
                    // Only the top-level list is cached; a lecture's children must not replace it.
                    if (jsonResult != null && mIdRoot == 0) {
                        Globals globals = (Globals)mCaller.getContext();
                        // The cache file name holds the category id, so each category keeps its
                        // own file.
                        globals.saveJSONArray(String.format(Globals.localFilePalestras, mCategoryId), jsonResult);
                    }

                    PalestrasModel model = new PalestrasModel(jsonResult, mCaller.getContext(), mCategoryId);
                    if (isCancelled()) {
                        mCaller.listLecturesCanceled();
                    }
                    mCaller.listLecturesOK(model);
                } else {
                    if (isCancelled()) mCaller.listLecturesCanceled();
                    mCaller.listLecturesError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while handling the result is reported to the caller as a
                // cancellation.
                mCaller.listLecturesCanceled();
            }
        }

        protected void onCancelled() {
            // Cleared here as well, so a cancelled task does not block the next listLectures call.
            mTask = null;
            mCaller.listLecturesCanceled();
        }
    }
}
