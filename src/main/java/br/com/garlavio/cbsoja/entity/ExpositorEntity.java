/*
 * Holds an exhibitor's contact data, stand number and linked objects. It is built either by hand,
 * where the nested objects stay null and description and email stay unset, or from JSON. The JSON
 * constructor reads the scalar fields through JsonHelper. It then parses five optional nested
 * objects (map coordinates, banner, category, event, logo), each in its own try block, so one
 * malformed object leaves only its own field null. Nested entities parse their own children the
 * same way, so one call can build a tree of category, event and admin user.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpositorEntity implements Serializable {

    private static final long serialVersionUID = -1724453814191683000L;

    public long id;
    public String name;
    public String webSite;
    public String phone;
    public String description;
    public String email;
    public MapPointEntity mapPoint;
    public BannerEntity banner;
    public CategoryEntity category;
    public EventEntity event;
    public LogoEntity logo;
    public String eventNumber;

    /**
     * The stand parameter is stored as eventNumber.
     */
    public ExpositorEntity(long id, String nome, String site, String telefone, String stand) {
        this.id = id;
        this.name = nome;
        this.webSite = site;
        this.phone = telefone;
        this.eventNumber = stand;
    }

    public ExpositorEntity(JSONObject json) {
        // A null JSON object gives an exhibitor with id 0 and every other field null.
        if (json == null) return;
        JsonHelper helper = new JsonHelper(json);
        if (helper != null) {
            this.id = helper.getLong("id");
            this.name = helper.getString("name");
            this.webSite = helper.getString("webSite");
            this.phone = helper.getString("phone");
            this.description = helper.getString("description");
            this.email = helper.getString("email");
            this.eventNumber = helper.getString("eventNumber");

            JSONObject mapPointerCoordinates = null;
            try {
                // The JSON key is "mapPointerCoordinates" but the value lands in the mapPoint
                // field.
                if (json.has("mapPointerCoordinates") && !json.isNull("mapPointerCoordinates")) {
                    mapPointerCoordinates = json.getJSONObject("mapPointerCoordinates");
                    if(mapPointerCoordinates != null){
                        this.mapPoint = new MapPointEntity(mapPointerCoordinates);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject banner = null;
            try {
                // Each nested key is checked with has and isNull before getJSONObject, so missing
                // or JSON-null entries leave the field null without an exception.
                if (json.has("banner") && !json.isNull("banner")) {
                    banner = json.getJSONObject("banner");
                    if(banner != null){
                        this.banner = new BannerEntity(banner);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject category = null;
            try {
                // The category brings its own nested event and type, parsed inside CategoryEntity.
                if (json.has("category") && !json.isNull("category")) {
                    category = json.getJSONObject("category");
                    if(category != null){
                        this.category = new CategoryEntity(category);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject event = null;
            try {
                // This event is separate from any event inside the category parsed above; the two
                // can differ.
                if (json.has("event") && !json.isNull("event")) {
                    event = json.getJSONObject("event");
                    if(event != null){
                        this.event = new EventEntity(event);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject logo = null;
            try {
                // The logo is parsed last; an earlier exception caught in its own block does not
                // stop it.
                if (json.has("logo") && !json.isNull("logo")) {
                    logo = json.getJSONObject("logo");
                    if(logo != null){
                        this.logo = new LogoEntity(logo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
