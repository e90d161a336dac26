package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Groups the talks that fall on one calendar day. dataCompleta identifies the day and data is the
 * short form shown.
 */
public class PalestrasEntity implements Serializable{

	private static final long serialVersionUID = -8990875200817878408L;

	public String data;
	public String dataCompleta;

	public List<PalestraHorariosEntity> list;
	
	/**
	 * Starts with an empty list so talks can be added directly.
	 */
	public PalestrasEntity(){
		list = new ArrayList<PalestraHorariosEntity>();
	}
	
	public PalestrasEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			JsonHelper jsonHelper = new JsonHelper(jsonObject);
			if (jsonHelper != null) {
				SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
				// For the same date, dataCompleta keeps the year ("05/09/2015") and data drops it
				// ("05/09").
				// Without a startTime both stay blank.
				Date date = parserDate(jsonHelper.getString("startTime"));
				this.dataCompleta = "";
				this.data = "";
				if (date != null) {
					dateFormat.applyPattern("dd/MM/yyyy");
					this.dataCompleta = dateFormat.format(date);
					
					dateFormat.applyPattern("dd/MM");
					this.data = dateFormat.format(date);
				}
			}
		}
	}

	/**
	 * Same pattern and UTC zone as in PalestraHorariosEntity. Returns null on ParseException.
	 */
	private Date parserDate(String strDate){
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		Date date = null;
		try{
			date = dateFormat.parse(strDate);
		}catch (ParseException e){
			e.printStackTrace();
		}
		
		return date;
	}

	/**
	 * This overloads equals with a JSON argument and does not override Object.equals. Returns true
	 * when startTime falls on the same dd/MM/yyyy day; the time of day is ignored. A missing
	 * startTime on either side gives false.
	 */
	public boolean equals(JSONObject jsonObject) {
		if (jsonObject != null) {
			JsonHelper jsonHelper = new JsonHelper(jsonObject);
			if (jsonHelper != null) {
				SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
				Date date = parserDate(jsonHelper.getString("startTime"));
				if (date == null || this.dataCompleta == null)
					return false;
				
				dateFormat.applyPattern("dd/MM/yyyy");
				String strData = dateFormat.format(date);
				
				if(this.dataCompleta.equals(strData))
					return true;
			}
		}
		
		return false;
	}
	
	
	public PalestrasEntity(String data, String dataCompleta, List<PalestraHorariosEntity> list){
		this.data = data;
		this.dataCompleta = dataCompleta;
		this.list = list;
	}
	
	
}
