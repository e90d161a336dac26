/*
 * Turns a JSON array into a list of PlacesEntity objects, one per element, in array order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.PlacesEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PlacesModel {
	
	public List<PlacesEntity> list;
	
	public PlacesModel(JSONArray jsonArray) {
		
		list = new ArrayList<PlacesEntity>();
		
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(new PlacesEntity(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
