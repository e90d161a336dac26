/*
 * Turns a JSON array into a list of NoteEntity objects, one per element, in array order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoteModel {
	
	public List<NoteEntity> list;
	
	public NoteModel(JSONArray jsonArray) {
		
		list = new ArrayList<NoteEntity>();
		
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(new NoteEntity(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
