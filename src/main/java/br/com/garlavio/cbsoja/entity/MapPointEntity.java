/*
 * Serializable rectangle on a map, holding x and y start and end coordinates read as floats from
 * the JSON keys of the same names.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class MapPointEntity implements Serializable{
	private static final long serialVersionUID = -5255053374923802179L;

	public float xStart;
	public float xEnd;
	public float yStart;
	public float yEnd;
	
	public MapPointEntity(JSONObject json){
		JsonHelper helper = new JsonHelper(json);
		if(helper != null){
			this.xStart = helper.getFloat("xStart");
			this.xEnd = helper.getFloat("xEnd");
			this.yStart = helper.getFloat("yStart");
			this.yEnd = helper.getFloat("yEnd");
		}
	}
	
}
