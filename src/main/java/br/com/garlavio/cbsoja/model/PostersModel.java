/*
 * Turns a JSON array into a list of PosterEntity objects, one per element, in array order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.PosterEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PostersModel {
	
	public List<PosterEntity> list;
	
	public PostersModel(JSONArray jsonArray) {
		
		list = new ArrayList<PosterEntity>();
		
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(new PosterEntity(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
