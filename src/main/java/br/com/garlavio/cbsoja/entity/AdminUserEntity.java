/*
 * Serializable holder for an admin user's id, read from the "id" key of a JSON object through
 * JsonHelper.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class AdminUserEntity implements Serializable{

	private static final long serialVersionUID = 7486378824190583795L;
	
	public long id;
	
	public AdminUserEntity(JSONObject json){
		JsonHelper helper = new JsonHelper(json);
		if(helper != null){
			this.id = helper.getLong("id");
		}
	}

}
