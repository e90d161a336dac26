/*
 * Serializable holder for a logo id, read from the "id" key of a JSON object through JsonHelper.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LogoEntity implements Serializable{

	private static final long serialVersionUID = -7656398621113308146L;
	
	public long id;

	/*
	* Esse cara nunca pode ser nullo...
	* */
	public LogoEntity(JSONObject json){
		JsonHelper helper = new JsonHelper(json);
		if(helper != null){
			this.id = helper.getLong("id");
		}
	}

}
