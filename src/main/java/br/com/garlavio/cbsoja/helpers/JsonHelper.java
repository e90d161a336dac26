/*
 * Reads typed fields from org.json objects without throwing on absent data. Each static getter
 * returns a fixed default (false, 0 or the empty string) when the object is null, the field is
 * missing or holds JSON null, or a JSONException occurs, which is printed. The instance methods
 * apply the same getters to the object given to the constructor, and getDate adds parsing of UTC
 * timestamps on top of getString.
 */
package br.com.garlavio.cbsoja.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * Object the instance getters read; when null they all return their defaults.
	 */
	private JSONObject mJson;
	
	public JsonHelper(JSONObject json)
	{
		mJson = json;
	}
	
	public boolean getBoolean(String field)
	{
		return getBoolean(mJson, field);
	}

	public double getDouble(String field)
	{
		return getDouble(mJson, field);
	}

	public float getFloat(String field)
	{
		return getFloat(mJson, field);
	}

	public int getInt(String field)
	{
		return getInt(mJson, field);
	}
	
	public long getLong(String field)
	{
		return getLong(mJson, field);
	}

	public String getString(String field)
	{
		return getString(mJson, field);
	}
	
	/**
	 * Expects the form yyyy-MM-dd'T'HH:mm:ss'Z', where the trailing Z is matched as a literal and
	 * the zone is set to UTC so the digits are read as UTC. Returns null when the field is
	 * missing, JSON null or does not match, since ParseException is printed and swallowed. A new
	 * formatter is built on every call.
	 */
	public Date getDate(String field)
	{
		Date result = null;
		
		if (mJson != null && mJson.has(field) && !mJson.isNull(field))
		{
			SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
			format.applyPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				result = format.parse(getString(mJson, field));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	
	public static boolean getBoolean(JSONObject json, String field)
	{
		boolean result = false;
	
		try {
			if (json != null && json.has(field) && !json.isNull(field)) result = json.getBoolean(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static double getDouble(JSONObject json, String field)
	{
		double result = 0;
	
		try {
			if (json != null && json.has(field) && !json.isNull(field)) result = json.getDouble(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Reads the value through getString and converts it with Float.valueOf rather than a numeric
	 * getter.
	 */
	public static float getFloat(JSONObject json, String field) {
		float result = 0;
	
		try {
			if (json != null && json.has(field) && !json.isNull(field)) {
				String valor = json.getString(field);
				result = Float.valueOf(valor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static int getInt(JSONObject json, String field)
	{
		int result = 0;
	
		try {
			if (json != null && json.has(field) && !json.isNull(field)) result = json.getInt(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static long getLong(JSONObject json, String field)
	{
		long result = 0;
	
		try {
			if (json != null && json.has(field) && !json.isNull(field)) result = json.getLong(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getString(JSONObject json, String field)
	{
		String result = "";
		
		try {
			// The empty-string default makes a missing field look the same as an empty one.
			if (json != null && json.has(field) && !json.isNull(field)) result = json.getString(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
