/*
 * Turns a news JSON object into display fields. Besides copying title, message, url and the
 * created and valid-until dates, it derives a relative "time ago" label, the day of the month and
 * a short month name from createdDate. getTimeAgo is static, picks a localized phrase by how far
 * the timestamp lies in the past, and returns null for future or non-positive times. A second
 * constructor takes the display strings ready-made and sets no dates, url or event.
 */
package br.com.garlavio.cbsoja.entity;

import android.content.Context;

import br.com.garlavio.cbsoja.helpers.JsonHelper;
import br.com.garlavio.mercosoja.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticiaEntity {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * The unit sizes are kept as int; even the largest product used below, 48 * HOUR_MILLIS =
     * 172,800,000, fits.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public String ha_quanto_tempo;
    public String message;
    public String dia;
    public String mes;
    public String title;
    public String url;
    public Date createdDate;
    public Date validUntil;
    public EventEntity event;

    public NoticiaEntity(JSONObject json, Context context) {
        if (json == null) return;
        JsonHelper helper = new JsonHelper(json);
        if (helper != null) {
            this.title = helper.getString("title");
            this.createdDate = helper.getDate("createdDate");
            this.message = helper.getString("message");
            this.validUntil = helper.getDate("validUntil");
            this.url = helper.getString("url");

            JSONObject event = null;
            try {
                if (json.has("event") && !json.isNull("event")) {
                    event = json.getJSONObject("event");
                    if (event != null) {
                        this.event = new EventEntity(event);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // createdDate must be non-null here; getTime is called on it without a check.
            this.ha_quanto_tempo = getTimeAgo(this.createdDate.getTime(), context);

            Calendar cal = Calendar.getInstance();
            cal.setTime(this.createdDate);
            // The day and month come from the device's default time zone and locale, so the month
            // name is localized, for example "mar" in Portuguese.
            this.dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            this.mes = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        }
    }

    /**
     * Each threshold returns the first matching label; for example a 200-minute difference fails
     * the 50- and 90-minute checks, passes the 24-hour one, and gives 200 / 60 = 3 with the
     * horas_atras string. The Context supplies the localized strings.
     */
    public static String getTimeAgo(long time, Context context) {
        // timestamps in seconds are converted to milliseconds
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = new Date().getTime();
        // Future timestamps and non-positive values give null instead of a label.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return context.getString(R.string.alguns_segundos_atras);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return context.getString(R.string.um_minuto_atras);
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates, so a 49-minute-59-second difference reads as 49 minutes.
            return diff / MINUTE_MILLIS + " " + context.getString(R.string.minutos_atras);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return context.getString(R.string.uma_hora_atras);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " " + context.getString(R.string.horas_atras);
        } else if (diff < 48 * HOUR_MILLIS) {
            return context.getString(R.string.ontem);
        } else {
            // A 50-hour difference gives 50 / 24 = 2 days.
            return diff / DAY_MILLIS + " " + context.getString(R.string.dias_atras);
        }
    }


    /**
     * Takes the relative time and the day and month as already formatted strings, so createdDate,
     * validUntil, url and event stay null.
     */
    public NoticiaEntity(String titulo, String ha_quanto_tempo, String texto, String dia, String mes) {
        this.title = titulo;
        this.ha_quanto_tempo = ha_quanto_tempo;
        this.message = texto;
        this.dia = dia;
        this.mes = mes;
    }

}
