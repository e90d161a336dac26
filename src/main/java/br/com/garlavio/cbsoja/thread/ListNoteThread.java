/*
 * Fetches the notes list for an exhibitor id and lecture id from the server on an AsyncTask and
 * reports the result through an IListNoteCaller. listNote stores the caller and ids in fields that
 * the background task reads, then starts the task. mTask works as a busy flag: a call made while a
 * fetch is pending is ignored, and the flag is cleared on the main thread when the task finishes
 * or is cancelled. doInBackground packs an error string and the JSON array into a two-element
 * Object array, and onPostExecute unpacks it to choose the callback.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.cbsoja.model.NoteModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;

public class ListNoteThread {
    private IListNoteCaller mCaller = null;
    private ListNoteTask mTask = null;
    private long mExhibitorId;
    private long mLectureId;

    /**
     * While a task is running, the call is ignored: the earlier caller and ids stay, and no second
     * request starts.
     */
    public void listNote(IListNoteCaller caller, long exhibitorId, long lectureId) {
        if (mTask == null) {
            mCaller = caller;
            mExhibitorId = exhibitorId;
            mLectureId = lectureId;

            mTask = new ListNoteTask();
            mTask.execute();
        }
    }

    /**
     * cancel(true) may interrupt the request, and the task then reports through onCancelled, which
     * clears mTask. Does nothing when no fetch is running.
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private class ListNoteTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONArray jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                // LIST_NOTE is a format string filled in this order: event key, device id,
                // exhibitor id, lecture id.
                jsonResult = httpHelper.getJsonUrl(String.format(Globals.LIST_NOTE, Globals.eventKey, Globals.deviceId, mExhibitorId, mLectureId));

                // A null answer with no exception also counts as an HTTP failure, so ret[1] is
                // null whenever the error text is set.
                if (jsonResult == null) {
                    error = mCaller.getContext().getString(R.string.http_error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                error = mCaller.getContext().getString(R.string.http_error);
            }

            // An empty error string marks success; onPostExecute tests it with TextUtils.isEmpty.
            ret = new Object[]{error, jsonResult};
            return ret;
        }

        protected void onPostExecute(Object[] ret) {
            // Cleared first, so the caller can start another listNote from inside its callback.
            mTask = null;

            try {
                String error = (String) ret[0];

                if (TextUtils.isEmpty(error)) {
                    // If NoteModel throws while parsing, the catch below reports a cancel rather
                    // than an error.
                    NoteModel model = new NoteModel((JSONArray) ret[1]);
                    if (isCancelled()) {
                        mCaller.listNoteCanceled();
                    }
                    mCaller.listNoteOK(model);
                } else {
                    if (isCancelled()) mCaller.listNoteCanceled();
                    mCaller.listNoteError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mCaller.listNoteCanceled();
            }
        }

        /**
         * Runs on the main thread in place of onPostExecute after a cancel; clearing mTask lets
         * listNote start again.
         */
        protected void onCancelled() {
            mTask = null;
            mCaller.listNoteCanceled();
        }
    }
}
