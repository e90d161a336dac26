/*
 * Maps a category JSON object to public fields and defines the string and integer codes for
 * category types. id, description and title are read through JsonHelper. The nested "event" and
 * "type" objects are parsed only when the key exists and is not JSON null. Each sits in its own
 * try block, so a JSONException in one leaves that field null, prints the stack trace, and still
 * lets the other parse.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryEntity implements Serializable {

	private static final long serialVersionUID = 7486378824190583795L;
	
	/**
	 * String names for the category groups, next to the integer codes that follow.
	 */
	public static final String POSTERS = "POSTER";
	public static final String EXPOSITOR = "Expositor";
	public static final String PALESTRA = "Palestra";
	public static final String ENTRETENIMENTO = "Entretenimento";
	public static final int CATEGORIA_DEFAULT = 0;
	public static final int PALESTRA_TECNICA = 1;
	public static final int ENTRETENIMENTO_COMPRAS = 3;
	public static final int PALESTRA_SOCIAL = 4;
	public static final int ENTRETENIMENTO_RESTAURANTES = 6;
	public static final int EXPOSITOR_DIAMANTE = 2;
	public static final int EXPOSITOR_OURO = 5;
	public static final int EXPOSITOR_PRATA = 8;
	public static final int EXPOSITOR_BRONZE = 9;
	public static final int EXPOSITOR_BASIC = 10;
	public static final int EXPOSITOR_REALIZACAO = 11;
	
	public long id;
	public TypeEntity type;
	public EventEntity event;
	public String description;
	public String title;
	
	/**
	 * Empty category with non-null empty strings for title and description, so code that
	 * lowercases the title does not need a null check.
	 */
	public CategoryEntity(){
		this.id = 0;
		this.description = "";
		this.event = null;
		this.title = "";
		this.type = null;
	}
	
	public CategoryEntity(JSONObject json){
		JsonHelper helper = new JsonHelper(json);
		if(helper != null){			
			this.id = helper.getLong("id");
			this.description = helper.getString("description");
			this.title = helper.getString("title");

			JSONObject event = null;
			try {
				// Checking has and isNull first keeps a missing or null "event" from throwing; the
				// field then stays null.
				if (json.has("event") && !json.isNull("event")) {
					event = json.getJSONObject("event");
					if(event != null){
						this.event = new EventEntity(event);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			JSONObject type = null;
			try {
				// Parsed separately from "event", so a bad event object does not stop the type
				// from being read.
				if (json.has("type") && !json.isNull("type")) {
					type = json.getJSONObject("type");
					if(type != null){
						this.type = new TypeEntity(type);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
