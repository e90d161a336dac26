/*
 * Maps an event JSON object to fields: the id, the Android app key, the image and identity
 * strings, and the start and end dates, all read through JsonHelper. A nested "adminUser" object
 * becomes an AdminUserEntity only when present and not JSON null. A JSONException there is printed
 * and leaves adminUser null, while the scalar fields already set are kept.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Serializable{

	private static final long serialVersionUID = 3454804368522435591L;
	
	public long id;
	public String appKeyAndroid;
	public Date endDate;
	public String homeImage;
	public String identKey;
	public Date startDate;
	public AdminUserEntity adminUser;
	
	public EventEntity(JSONObject json){
		JsonHelper helper = new JsonHelper(json);
		if(helper != null){			
			this.id = helper.getLong("id");
			this.appKeyAndroid = helper.getString("appKeyAndroid");
			// The dates come from JsonHelper's getDate, so their format is whatever that helper
			// parses.
			this.endDate = helper.getDate("endDate");
			this.homeImage = helper.getString("homeImage");
			this.identKey = helper.getString("identKey");
			this.startDate = helper.getDate("startDate");

			JSONObject adminUser = null;
			try {
				// adminUser stays null when the key is absent or holds JSON null.
				if (json.has("adminUser") && !json.isNull("adminUser")) {
					adminUser = json.getJSONObject("adminUser");
					if(adminUser != null){
						this.adminUser = new AdminUserEntity(adminUser);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
