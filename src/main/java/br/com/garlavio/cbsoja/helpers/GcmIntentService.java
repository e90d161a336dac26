/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread. A message's
 * "NOTICIA" extra becomes a PushEntity that is stored through PushHelper. Unless the app is
 * listening, the entity also gets a fresh notification id and is shown as a notification that
 * opens MainActivity. The listening flag and the last id are static Globals fields, and the id is
 * saved through SavePrefs after each increment.
 */
package br.com.garlavio.cbsoja.helpers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import br.com.garlavio.cbsoja.MainActivity;
import br.com.garlavio.cbsoja.entity.PushEntity;
import br.com.garlavio.mercosoja.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    NotificationCompat.Builder builder;
    /**
     * Application context cast to Globals, so the app's Application class must be Globals.
     */
    private Globals mGlobals;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private NotificationManager mNotificationManager;

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent has no extras to read and is only passed to completeWakefulIntent.
        if (intent == null) {
            try {

                GcmBroadcastReceiver.completeWakefulIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                mGlobals = (Globals) getApplicationContext();
                boolean listen = Globals.IsListeningGcm;

                Bundle extras = intent.getExtras();
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
                String messageType = gcm.getMessageType(intent);

                // Only regular data messages are handled; other message types, and messages with
                // no extras or an empty NOTICIA value, are dropped without a notification.
                if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
                    if (!extras.isEmpty()) {

                        String message = "";
                        if (extras.containsKey("NOTICIA") && extras.get("NOTICIA") != null) {
                            message = extras.get("NOTICIA").toString();
                        }

                        if (!TextUtils.isEmpty(message)) {
                            PushEntity pe = new PushEntity();

                            pe.Message = message;
                            // When not listening, the id is bumped before saving; at
                            // Integer.MAX_VALUE it wraps to 1 instead of overflowing to a negative
                            // value, so ids stay positive. When listening, notificationId stays 0
                            // and only the save below runs.
                            if (!listen) {
                                if (Globals.LastGcmNotificationId == Integer.MAX_VALUE) {
                                    Globals.LastGcmNotificationId = 1;
                                } else {
                                    Globals.LastGcmNotificationId++;
                                }

                                mGlobals.SavePrefs(); // save push id
                                pe.notificationId = Globals.LastGcmNotificationId;
                            }

                            PushHelper.SavePush(pe);
                            if (!listen)
                                sendNotification(pe.Message, pe.Tag, pe.notificationId);
                        }

                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {

                // Runs on every path, including after an exception above.
                try {

                    GcmBroadcastReceiver.completeWakefulIntent(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The PushEntity copy travels to MainActivity as the Serializable "Push" extra. Request code 0
     * with FLAG_CANCEL_CURRENT cancels the previous PendingIntent for the same intent, so only the
     * newest notification holds a live one.
     */
    private void sendNotification(String msg, String tag, int notificationId) {

        try {

            PushEntity mensagemPush = new PushEntity();
            mensagemPush.Message = msg;
            mensagemPush.Tag = tag;
            mensagemPush.notificationId = notificationId;

            mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // cria push para próxima janela
            intent.putExtra("Push", mensagemPush);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ic_push);
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setContentText(msg);
            mBuilder.setContentIntent(contentIntent);
           

            // Posted under Globals.LastGcmNotificationId, which equals the notificationId argument
            // when called from onHandleIntent; distinct ids make notifications stack rather than
            // replace one another.
            mNotificationManager.notify(Globals.LastGcmNotificationId, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
