/*
 * Builds a place record from JSON: id, text fields and address are read through JsonHelper,
 * latitude and longitude are right-padded with zeros to eleven characters, and the nested
 * category, event and logo objects become their own entities when they are present and not JSON
 * null.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacesEntity implements Serializable{

	private static final long serialVersionUID = -1724453814191683000L;

	public long id;
	public String description;
	public String latitude_;
	public String longitude_;
	public String name;
	public String phone;
	public String url;
	public String endereco;
	public CategoryEntity category;
	public EventEntity event;
	public LogoEntity logo;
	public PlacesEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			JsonHelper jsonHelper = new JsonHelper(jsonObject);
			if (jsonHelper != null) {
				id          = jsonHelper.getLong("id");
				description = jsonHelper.getString("description");

				latitude_  = strZeroDireita(jsonHelper.getString("latitude"), 11);
				longitude_ = strZeroDireita(jsonHelper.getString("longitude"), 11);

				name = jsonHelper.getString("name");
				phone = jsonHelper.getString("phone");
				url = jsonHelper.getString("url");
				endereco = jsonHelper.getString("address");

				// Each nested object has its own try block, so a JSONException in one leaves only
				// that field null.
				try {
					if (jsonObject.has("category") && !jsonObject.isNull("category")) {
						JSONObject jsonCategory = jsonObject.getJSONObject("category");
						if (jsonCategory != null) {
							category = new CategoryEntity(jsonCategory);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					if (jsonObject.has("event") && !jsonObject.isNull("event")) {
						JSONObject jsonEvent = jsonObject.getJSONObject("event");
						if (jsonEvent != null) {
							event = new EventEntity(jsonEvent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					if (jsonObject.has("logo") && !jsonObject.isNull("logo")) {
						JSONObject jsonLogo = jsonObject.getJSONObject("logo");
						if (jsonLogo != null) {
							logo = new LogoEntity(jsonLogo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Trims str, then appends '0' until it has tamanho characters; for example, "-23.5" with 11
	 * gives "-23.5000000" (6 zeros). A string already at or over tamanho comes back trimmed but
	 * otherwise unchanged, since the loop count is then zero or negative. str must be non-null
	 * because trim is called on it.
	 */
	public static String strZeroDireita(String str, int tamanho){
		str = str.trim();

		int x = 0;
		StringBuffer zero = new StringBuffer();
		x = tamanho - str.length();
		for (int i = 0; i < x; i++){
			zero.append('0');
		}

		return str + zero;
	}
	
}
