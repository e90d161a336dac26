/*
 * Sends one note about an exhibitor or lecture, together with its favorite flag, to the event
 * server on a background thread and tells the caller whether it succeeded. saveNote copies its
 * arguments into fields that the worker thread reads, then starts a single AsyncTask. The
 * background step returns an error string in slot 0, and the UI-thread step chooses saveNoteOK,
 * saveNoteError or saveNoteCanceled from it. mTask blocks overlapping requests until it is reset
 * on completion or cancellation.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.mercosoja.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SaveNoteThread {
    private ISaveNoteCaller mCaller = null;
    private SaveNoteTask mTask = null;
    private String mMessage;
    private boolean mIsFavorite;
    private long mExhibitorId;
    private long mLectureId;

    /**
     * While mTask is set, the arguments are discarded rather than queued, so a note sent during an
     * in-flight save is lost.
     */
    public void saveNote(ISaveNoteCaller caller, String message, boolean isFavorite, long exhibitorId, long lectureId) {
        if (mTask == null) {
            mCaller = caller;
            mMessage = message;
            mIsFavorite = isFavorite;
            mExhibitorId = exhibitorId;
            mLectureId = lectureId;

            mTask = new SaveNoteTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private class SaveNoteTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONObject jsonResult = null;
            Object[] ret = null;

            try {
                HttpHelper httpHelper = new HttpHelper();
                // The text is URL-encoded so that it can sit in the query, for example "a b&c"
                // becomes "a+b%26c". A null message throws here and is reported as http_error.
                String mensagem = URLEncoder.encode(mMessage, "UTF-8");
                // The format receives the event key, device id, encoded message, favorite flag,
                // exhibitor id and lecture id, in that order.
                jsonResult = httpHelper.getJsonObject(String.format(Globals.SAVE_NOTE, Globals.eventKey, Globals.deviceId, mensagem, mIsFavorite, mExhibitorId, mLectureId));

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
                // The server's object in slot 1 is ignored; success means only that the error text
                // is empty.
                String error = (String) ret[0];

                if (TextUtils.isEmpty(error)) {
                    if (isCancelled()) {
                        mCaller.saveNoteCanceled();
                    }
                    mCaller.saveNoteOK();
                } else {
                    if (isCancelled()) mCaller.saveNoteCanceled();
                    mCaller.saveNoteError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Casting or callback failures are reported as a cancellation, not as an error.
                mCaller.saveNoteCanceled();
            }
        }

        protected void onCancelled() {
            mTask = null;
            mCaller.saveNoteCanceled();
        }
    }
}
