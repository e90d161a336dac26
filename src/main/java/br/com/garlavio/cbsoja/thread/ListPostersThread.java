/*
 * Retrieves the posters of one category for the current event in the background, saves the result
 * to a per-category local file and passes a PostersModel back to the caller. listPosters stores
 * the caller and category id in fields that the worker thread reads, then starts a single
 * AsyncTask. The result travels as an error string and a JSON array. mTask is cleared on
 * completion or cancellation, and the next call depends on that to run.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.PostersModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListPostersThread {
    private IListPostersCaller mCaller = null;
    private ListPostersTask mTask = null;
    private long mCategoryId;

    /**
     * This is a no-op while mTask is set; the previous request must finish or be cancelled first.
     */
    public void listPosters(IListPostersCaller caller, long categoryId) {
        if (mTask == null) {
            mCaller = caller;
            mCategoryId = categoryId;

            mTask = new ListPostersTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private class ListPostersTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONArray jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                // A null response sets the error text, so the success branch below only runs for a
                // non-null array or an empty error.
                jsonResult = httpHelper.getJsonUrl(String.format(Globals.LIST_POSTERS, Globals.eventKey, mCategoryId));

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
                        // The category id is formatted into the file name, so categories 3 and 5,
                        // for example, are cached in separate files.
                        globals.saveJSONArray(String.format(Globals.localFilePosters, mCategoryId), jsonResult);
                    }

                    // The model is built from the freshly downloaded array, not from the saved
                    // file.
                    PostersModel model = new PostersModel(jsonResult);
                    if (isCancelled()) {
                        mCaller.listPostersCanceled();
                    }
                    mCaller.listPostersOK(model);
                } else {
                    if (isCancelled()) mCaller.listPostersCanceled();
                    mCaller.listPostersError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Exceptions, including a context that is not Globals, end in listPostersCanceled.
                mCaller.listPostersCanceled();
            }
        }

        protected void onCancelled() {
            // The caller hears about cancellation only through this callback, because
            // onPostExecute does not run for a cancelled task.
            mTask = null;
            mCaller.listPostersCanceled();
        }
    }
}
