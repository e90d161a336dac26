/*
 * Serializable holder for a type's name, read from the JSON object's "name" key through
 * JsonHelper; no other key is read.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class TypeEntity implements Serializable{

	
	private static final long serialVersionUID = 4990411101149567888L;
	public String name;

	public TypeEntity(JSONObject jsonObject) {
		JsonHelper jsonHelper = new JsonHelper(jsonObject);
		if (jsonHelper != null) {
			name = jsonHelper.getString("name");
		}
	}
}
