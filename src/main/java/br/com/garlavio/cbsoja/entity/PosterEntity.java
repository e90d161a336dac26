/*
 * Builds a poster record from JSON: id, description, title, authors and eventNumber come through
 * JsonHelper, and the banner, category, coordinates and event sub-objects become BannerEntity,
 * CategoryEntity, MapPointEntity and EventEntity when present and not JSON null.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterEntity implements Serializable{
	
	
	private static final long serialVersionUID = -9213103457770679685L;
	public long     id           = 0;
	public String   description  = "";
	public EventEntity event = null;
	public String   title        = "";
	public String   authors     = "";
	public String   eventNumber  = "";
	public BannerEntity banner    = null;
	public CategoryEntity
			category     = null;
	public MapPointEntity
			coordinates = null;
	
	/**
	 * Leaves every field at its initializer: id 0, empty strings and null nested entities.
	 */
	public PosterEntity(){}
	
	/**
	 * A nested key that is absent or JSON null leaves its field null, and each nested parse has
	 * its own try block, so a JSONException in one does not stop the rest.
	 */
	public PosterEntity(JSONObject jsonObject) {
		
		JsonHelper jsonHelper = new JsonHelper(jsonObject);
		if (jsonHelper != null) {
			// Scalar fields take whatever JsonHelper returns, replacing the empty-string defaults.
			id           = jsonHelper.getLong("id");
			description  = jsonHelper.getString("description");
			
			title			 = jsonHelper.getString("title");
			authors 		 = jsonHelper.getString("authors");
			eventNumber 	 = jsonHelper.getString("eventNumber");
			
			try {
				if (jsonObject.has("banner") && !jsonObject.isNull("banner")) {
					JSONObject jsonBanner = jsonObject.getJSONObject("banner");
					if (jsonBanner != null) {
						banner = new BannerEntity(jsonBanner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				if (jsonObject.has("category") && !jsonObject.isNull("category")){
					JSONObject jsoncategory = jsonObject.getJSONObject("category");
					if (jsoncategory != null) {
						category = new CategoryEntity(jsoncategory);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (jsonObject.has("coordinates") && !jsonObject.isNull("coordinates")){
					JSONObject jsoncoordinates = jsonObject.getJSONObject("coordinates");
					if (jsoncoordinates != null) {
						coordinates = new MapPointEntity(jsoncoordinates);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				if (jsonObject.has("event") && !jsonObject.isNull("event")){
					JSONObject jsonEvent = jsonObject.getJSONObject("event");
					if (jsonEvent != null) {
						event = new EventEntity(jsonEvent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}

	
}
