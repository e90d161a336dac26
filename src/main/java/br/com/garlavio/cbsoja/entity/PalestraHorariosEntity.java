/*
 * Builds one talk's schedule entry from a JSON object: scalar fields are read through JsonHelper,
 * the two timestamps are parsed as UTC, and the nested banner, category and event objects become
 * their own entities. From startTime it derives the display strings data and hora, and it asks the
 * Globals application object whether this id is marked as a favourite.
 */
package br.com.garlavio.cbsoja.entity;

import android.content.Context;

import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PalestraHorariosEntity implements Serializable{

	private static final long serialVersionUID = -999427636249870552L;
	public long id;

	public String title;
	public String owner;

	public String description;

	public EventEntity event;

	public Date endTime;
	public String eventNumber;

	public BannerEntity banner;

	public String mapPointerCoordinates;
	
	public Date startTime;

	public CategoryEntity category;
	
	public String   data;
	public String   hora;
	public boolean  favorito					= false;

	public boolean hasChildren = false;
	
	/**
	 * ctx must be the Globals application instance, because it is cast to Globals for the
	 * favourite lookup; with a null jsonObject every field keeps its default and favorito stays
	 * false.
	 */
	public PalestraHorariosEntity(JSONObject jsonObject, Context ctx) {
		if (jsonObject != null) {
			JsonHelper jsonHelper = new JsonHelper(jsonObject);
			if (jsonHelper != null) {
				
				id    = jsonHelper.getLong("id");
				title = jsonHelper.getString("title");
				owner = jsonHelper.getString("owner");
				
				description = jsonHelper.getString("description");

				// endTime and startTime end up null whenever the text does not parse with the
				// parserDate pattern.
				endTime = parserDate(jsonHelper.getString("endTime"));
				eventNumber    = jsonHelper.getString("eventNumber");

				mapPointerCoordinates       = jsonHelper.getString("mapPointerCoordinates");
				
				startTime = parserDate(jsonHelper.getString("startTime"));
				hasChildren = jsonHelper.getBoolean("hasChildren");

				// Each nested object is parsed in its own try block, so a JSONException in banner
				// leaves only banner null while category and event are still read.
				try {
					if (jsonObject.has("banner") && !jsonObject.isNull("banner")) {
						JSONObject jsonBanner = jsonObject.getJSONObject("banner");
						
						if (jsonBanner != null) {
							banner = new BannerEntity(jsonBanner);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					if (jsonObject.has("category") && !jsonObject.isNull("category")) {
						JSONObject jsonCategory = jsonObject.getJSONObject("category");
						if (jsonCategory != null) {
							category = new CategoryEntity(jsonCategory);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					if (jsonObject.has("event") && !jsonObject.isNull("event")) {
						JSONObject jsonEvent = jsonObject.getJSONObject("event");
						if (jsonEvent != null) {
							event = new EventEntity(jsonEvent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// One formatter is reused, with the pattern reapplied before each format. data and
				// hora both come from startTime, e.g. "05/09" and "14:30", and stay null without it.
				SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
				// The formatter from getInstance uses the device's default time zone, whereas
				// parserDate reads in UTC, so data and hora show the local day and clock time of
				// the UTC instant.
				if (this.startTime != null) {
					dateFormat.applyPattern("dd/MM");
					this.data = dateFormat.format(this.startTime);
					
					dateFormat.applyPattern("HH:mm");
					this.hora = dateFormat.format(this.startTime);
				}
				
				// Runs last, after id has been set, because the lookup is keyed by id.
				this.favorito = ((Globals)ctx).getPalestraFavorita(this.id);
				
			}
		}
	}

	
	/**
	 * Expects text like "2015-09-05T14:30:00Z". The trailing Z means UTC, so the time is read in
	 * UTC.
	 */
	private Date parserDate(String strDate)
	{
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		Date date = null;
		try
		{
			date = dateFormat.parse(strDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return date;
	}
	
}
