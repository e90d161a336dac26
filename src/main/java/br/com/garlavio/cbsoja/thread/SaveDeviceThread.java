/*
 * Registers the device for Google Cloud Messaging and sends the resulting registration id, along
 * with the device id, to the event server, all off the UI thread. After a successful server reply,
 * the id is kept in Globals and the preferences are persisted. The caller then gets saveDeviceOK,
 * saveDeviceError or saveDeviceCanceled. One request runs at a time, guarded by mTask.
 */
package br.com.garlavio.cbsoja.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.HttpHelper;
import br.com.garlavio.mercosoja.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

public class SaveDeviceThread {
    private ISaveDeviceCaller mCaller = null;
    private SaveDeviceTask mTask = null;

    /**
     * While a registration is running, this call is ignored, and the caller passed to it is not
     * stored.
     */
    public void saveDevice(ISaveDeviceCaller caller) {
        if (mTask == null) {
            mCaller = caller;

            mTask = new SaveDeviceTask();
            mTask.execute();
        }
    }

    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private class SaveDeviceTask extends AsyncTask<Void, Void, Object[]> {
        protected Object[] doInBackground(Void... aVoid) {
            String error = "";
            JSONObject jsonResult = null;
            Object[] ret = null;

            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mCaller.getContext());
                // GoogleCloudMessaging.register is a blocking network call, which is why it must
                // run inside doInBackground.
                String gcmId = gcm.register("YOUR_GCM_SENDER_ID");
                // If the id is empty, the server call is skipped, error stays empty and jsonResult
                // stays null, so the caller still receives saveDeviceOK.
                if (!TextUtils.isEmpty(gcmId)) {
                    HttpHelper httpHelper = new HttpHelper();
                    jsonResult = httpHelper.getJsonObject(String.format(Globals.SAVE_DEVICE, Globals.eventKey, gcmId, Globals.deviceId));

                    if (jsonResult == null) {
                        error = mCaller.getContext().getString(R.string.http_error);
                    } else {
                        // The id is stored and the preferences saved only after the server returns
                        // a non-null object.
                        Globals.GcmId = gcmId;
                        Globals global = (Globals) mCaller.getContext();
                        global.SavePrefs();
                    }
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
                // Only the error slot is read; the returned JSON object does not reach the caller.
                String error = (String) ret[0];

                if (TextUtils.isEmpty(error)) {
                    if (isCancelled()) {
                        mCaller.saveDeviceCanceled();
                    }
                    mCaller.saveDeviceOK();
                } else {
                    if (isCancelled()) mCaller.saveDeviceCanceled();
                    mCaller.saveDeviceError(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mCaller.saveDeviceCanceled();
            }
        }

        protected void onCancelled() {
            // Clearing mTask lets saveDevice be retried after a cancel.
            mTask = null;
            mCaller.saveDeviceCanceled();
        }
    }
}
