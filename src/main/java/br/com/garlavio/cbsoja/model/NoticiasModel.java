/*
 * Turns a JSON array of news items into NoticiaEntity objects and drops items whose validUntil
 * moment has already passed. The no-argument constructor leaves list null, while the JSON
 * constructor always creates it, empty for a null or empty array.
 */
package br.com.garlavio.cbsoja.model;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.NoticiaEntity;
import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasModel {
	
	public List<NoticiaEntity> list;
	
	public NoticiasModel() {
		
	}
	
	public NoticiasModel(JSONArray jsonArrayNoticias, Context context) {
		
		list = new ArrayList<NoticiaEntity>();
		
		if (jsonArrayNoticias != null && jsonArrayNoticias.length() > 0) {
			for (int i = 0; i < jsonArrayNoticias.length(); i++) {
				try {
					// Each item is read twice, once for the date check and once to build the
					// entity. A JSONException at either point skips only that item.
					if (validUntil(jsonArrayNoticias.getJSONObject(i))) {
						list.add(new NoticiaEntity(jsonArrayNoticias.getJSONObject(i), context));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns false only when getDate yields a date earlier than the current time. A null result
	 * keeps the item.
	 */
	private boolean validUntil(JSONObject jsonObject) {
		boolean ret = true;
		JsonHelper jsonHelper = new JsonHelper(jsonObject);
		if (jsonHelper != null) {
			Date now = new Date();
			Date validUntil = jsonHelper.getDate("validUntil");
			if (validUntil != null && validUntil.getTime() < now.getTime()) {
				ret = false;
			}
		}
		return ret;
	}
}
