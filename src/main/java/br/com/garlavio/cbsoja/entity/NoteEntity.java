/*
 * Maps a note JSON object to a favourite flag, lecture text, note text and three optional linked
 * objects: event, device and exhibitor. A null JSON object returns at once, leaving id 0, favorite
 * false and every reference null. The scalar fields come from JsonHelper. Each nested object is
 * parsed only when its key exists and is not JSON null, inside its own try block, so a
 * JSONException in one prints a trace and leaves just that field null. The exhibitor goes through
 * ExpositorEntity, which parses its own nested objects, so one note can carry a full exhibitor
 * tree.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteEntity implements Serializable {

    private static final long serialVersionUID = -1724453814191683000L;

    public long id;
    public boolean favorite;
    public String lecture;
    public String note;
    public EventEntity event;
    public DeviceEntity device;
    public ExpositorEntity exhibitor;

    public NoteEntity(JSONObject json) {
        if (json == null) return;
        JsonHelper helper = new JsonHelper(json);
        if (helper != null) {
            this.id = helper.getLong("id");
            // favorite is read through JsonHelper's getBoolean, so a missing key yields whatever
            // that helper returns.
            this.favorite = helper.getBoolean("favorite");
            this.lecture = helper.getString("lecture");
            this.note = helper.getString("note");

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
            JSONObject device = null;
            try {
                // The device is parsed even if the event block above failed, since each block
                // catches its own exception.
                if (json.has("device") && !json.isNull("device")) {
                    device = json.getJSONObject("device");
                    if (device != null) {
                        this.device = new DeviceEntity(device);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject exhibitor = null;
            try {
                if (json.has("exhibitor") && !json.isNull("exhibitor")) {
                    exhibitor = json.getJSONObject("exhibitor");
                    // ExpositorEntity itself returns early on null, but the isNull check means it
                    // always receives a real object here.
                    if (exhibitor != null) {
                        this.exhibitor = new ExpositorEntity(exhibitor);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
