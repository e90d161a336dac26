/*
 * Turns a JSON array into a list of ExpositorEntity objects, one per element, in array order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpositorModel {
	
	public List<ExpositorEntity> list;
	
	/**
	 * Starts with an empty list, with no JSON to read.
	 */
	public ExpositorModel() {
		list = new ArrayList<ExpositorEntity>();
	}

	public ExpositorModel(JSONArray jsonArray) {
		
		list = new ArrayList<ExpositorEntity>();
		
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(new ExpositorEntity(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
