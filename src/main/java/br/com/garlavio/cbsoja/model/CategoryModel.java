/*
 * Turns a JSON array into a list of CategoryEntity objects, one per element, in array order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryModel {
	
	public List<CategoryEntity> list;
	
	public CategoryModel(JSONArray jsonArray) {
		
		list = new ArrayList<CategoryEntity>();
		
		// A null or empty array leaves the list empty, never null.
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(new CategoryEntity(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
