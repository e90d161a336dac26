/*
 * Application-wide state and helpers: server endpoint templates, cache file names, device and push
 * identifiers, and an in-memory map of favorite lectures keyed by id. On start it configures the
 * shared image loader, then restores the identifiers and favorites from private preferences and a
 * cache file. Favorites reach disk as a JSON array through the same file helpers used for other
 * cached JSON, and each favorite keeps the calendar event and reminder URIs created by the
 * calendar helpers so deleteCalendarEvent can later remove both rows.
 */
package br.com.garlavio.cbsoja.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.garlavio.cbsoja.entity.FavoritoEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.model.CategoryModel;
import br.com.garlavio.cbsoja.model.PatrocinadorModel;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Globals extends Application {
	/**
	 * Static and non-final, so any caller can change it and every later URL built from these
	 * templates uses the new value.
	 */
	public static String eventKey = "CONG_SOJA";
	
	public static final String SERVICES_URL = "http://api.example/appApi/";
	public static final String LIST_NOTIFICATION = SERVICES_URL + "listNotifications?eventKey=%S";  
	/**
	 * Format templates filled with String.format, with arguments in the order of their
	 * placeholders, e.g. LIST_LECTURES takes the event key and then the root id.
	 */
	public static final String LIST_LECTURES = SERVICES_URL + "ListLectures?eventKey=%s&idRoot=%s";
	public static final String LIST_EXHIBITORS = SERVICES_URL + "ListExhibitors?eventKey=%s";
	public static final String GET_EVENT = SERVICES_URL + "getEvent?eventKey=%S";
	public static final String SAVE_NOTE = SERVICES_URL + "saveNote?eventKey=%s&deviceId=%s&message=%s&isFavorite=%s&exhibitorId=%s&lectureId=%s";
	public static final String LIST_NOTE = SERVICES_URL + "listNotes?eventKey=%s&deviceId=%s&exhibitorId=%s&lectureId=%s";
	public static final String LIST_PLACES = SERVICES_URL + "listPlaces?eventKey=%s&categoryId=%s";
	public static final String LIST_POSTERS = SERVICES_URL + "listPosters?eventKey=%s&categoryId=%s";
	public static final String LIST_CATEGORY = SERVICES_URL + "listCategory?eventKey=%s&categoryType=%s";
	public static final String SAVE_DEVICE = SERVICES_URL + "saveDevice?eventKey=%s&tokenPushNotification=%s&isAndroid=true&deviceId=%s";
	public static final String GET_IMAGE = SERVICES_URL + "getImage?id=%s";
	
	/**
	 * Push and device identifiers are static, so they are shared across the process; SavePrefs and
	 * LoadPrefs copy them to and from preferences.
	 */
	public static String GcmId = "";
	public static int LastGcmNotificationId = 0;
	public static boolean IsListeningGcm = false;
	
	public static String deviceId = "";
	public static String localFileNoticias = "cache_noticias";
	public static String localFileExpositores = "cache_expositores";
	/**
	 * Names ending in %s are format templates: one cache file per argument, e.g. one per palestra
	 * root or category id.
	 */
	public static String localFilePalestras = "cache_palestras_%s";
	public static String localFileEvento = "cache_evento";
	public static String localFilePalestrasFavoritas = "cache_palestras_favoritas";
	public static String localFileEntretenimento = "cache_entretenimento";
	public static String localFilePlaces = "cache_places";
	public static String localFileCategory = "cache_category_%s";
	public static String localFilePosters = "cache_posters_%s";
	
	public final static String GcmProjectNumber = "YOUR_GCM_PROJECT_NUMBER"; 
	
	public PatrocinadorModel mPatrocinador;
	/**
	 * Filled by loadPaletrasFavoritas; it stays null until LoadPrefs has run, which is why
	 * savePaletrasFavoritas checks for null.
	 */
	public HashMap<Long, FavoritoEntity> mPaletrasFavoritas;
	
	public static CategoryModel mCategoriaEntretenimento;

	@SuppressWarnings("deprecation")
	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate() {
		mPatrocinador = new PatrocinadorModel();

		// Images are cached only on disk, not in memory, and are downsampled by integer factors.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		
		// The disk cache in the app cache directory is capped at 1024 * 1024 * 10 = 10,485,760
		// bytes.
		TotalSizeLimitedDiscCache tsl = new TotalSizeLimitedDiscCache(getCacheDir(), 1024 * 1024 * 10);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCache(tsl)
				.threadPoolSize(5)
				.writeDebugLogs()
				.build();

		// ImageLoader is a singleton, so this configuration applies to every image load in the
		// app.
		ImageLoader.getInstance().init(config);
		
		// Runs before super.onCreate, so identifiers and favorites are already loaded when the
		// rest of the app starts.
		LoadPrefs();
		
		super.onCreate();
	}	
	
	public synchronized void setPalestraFavorita(long id, boolean favorito, Uri uriEvento, Uri uriLembrete, int minutos) {
		// Adds only when the id is absent; a second call with the same id keeps the first entry
		// and ignores the new URIs and minutes.
		if(!getPalestraFavorita(id)) mPaletrasFavoritas.put(id, new FavoritoEntity(id, favorito, uriEvento, uriLembrete, minutos));
	}
	
	/**
	 * Removes only the map entry; the calendar rows must be removed separately with
	 * deleteCalendarEvent.
	 */
	public synchronized void removePalestraFavorita(long id) {
		if(getPalestraFavorita(id)) mPaletrasFavoritas.remove(id);
	}
	
	public FavoritoEntity getPalestraFavoritaEntity(Long id) {
		return mPaletrasFavoritas.get(id);
	}
	
	/**
	 * True when any entry exists for the id; the entry's favorito flag is not checked.
	 */
	public boolean getPalestraFavorita(Long id) {
		FavoritoEntity favoritoEntity = mPaletrasFavoritas.get(id);
		return favoritoEntity != null;
	}
	
	/**
	 * commit writes synchronously; the favorites file is then rewritten from the current map.
	 */
	public void SavePrefs() {
		SharedPreferences settings = getSharedPreferences("MERCOSOJA_SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("deviceUUID", deviceId);
		editor.putString("GcmId", GcmId);
		editor.putInt("LastGcmNotificationId", LastGcmNotificationId);
		editor.commit();
		
		savePaletrasFavoritas();
	}
	
	public void LoadPrefs() {
		SharedPreferences settings = this.getSharedPreferences("MERCOSOJA_SHARED_PREFS", Context.MODE_PRIVATE);
		deviceId = settings.getString("deviceUUID", "");
		GcmId = settings.getString("GcmId", "");
		LastGcmNotificationId = settings.getInt("LastGcmNotificationId", 0);
		
		// Without a stored id, the system ANDROID_ID is used and saved at once. At that point the
		// favorites map is still null on the first onCreate, so SavePrefs skips the favorites file
		// instead of overwriting it before it has been loaded.
		if(TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			SavePrefs();
		}
		
		loadPaletrasFavoritas();
	}
	
	@SuppressLint("UseSparseArrays")
	private void loadPaletrasFavoritas() {
		// Clearing before reading makes a reload replace the map rather than merge into it.
		if (mPaletrasFavoritas == null) mPaletrasFavoritas = new HashMap<Long, FavoritoEntity>();
		else mPaletrasFavoritas.clear();
		
		// Null when the file is missing or cannot be read, which leaves the map empty.
		JSONArray jsonArray = loadJSONArray(localFilePalestrasFavoritas);
		 
		 if(jsonArray != null) {
			 JSONObject item;
			 // A JSONException on one item is printed and skipped, so the other favorites still
			 // load.
			 for(int i = 0; i < jsonArray.length(); i++) {
				 try { 
					 item = jsonArray.getJSONObject(i);
					 if(item != null) {
						 JsonHelper jsonHelper = new JsonHelper(item);
						 if(jsonHelper != null) {	 
							 long id = jsonHelper.getLong("id");
							 boolean favorito = jsonHelper.getBoolean("favorito");
							 Uri uriEvento = Uri.parse(jsonHelper.getString("uriEvento"));
							 Uri uriLembrete = Uri.parse(jsonHelper.getString("uriLembrete"));
							 int minutos = jsonHelper.getInt("minutos");
							 // Goes through setPalestraFavorita, so a duplicate id in the file
							 // keeps only its first entry.
							 setPalestraFavorita(id, favorito, uriEvento, uriLembrete, minutos);
						 }
					 }
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			 }
		 }
	}
	
	private synchronized void savePaletrasFavoritas() {
		if(mPaletrasFavoritas != null) {
			
			// The old file is removed first; if any later step fails, no favorites file may
			// remain.
			deleteJSONArray(localFilePalestrasFavoritas);
			
			JSONArray jsonArray = new JSONArray();
			JSONObject item;
			// Each entry becomes an object with id, favorito, uriEvento, uriLembrete and minutos;
			// the URIs are stored as strings and parsed back with Uri.parse on load.
			for(FavoritoEntity _item: mPaletrasFavoritas.values()) {
				try {
					item = new JSONObject();
					item.put("id", _item.id);
					item.put("favorito", _item.favorito);
					item.put("uriEvento", _item.uriEvento.toString());
					item.put("uriLembrete", _item.uriLembrete.toString());
					item.put("minutos", _item.minutos);
					jsonArray.put(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Written even when the map is empty, producing an empty array.
			saveJSONArray(localFilePalestrasFavoritas, jsonArray);
		}
	}
	
	/**
	 * Any exception from building or showing the toast is printed, not thrown to the caller.
	 */
	public static void toastError(Context ctx, String pMessage)
	{
		try
		{
			Toast.makeText(ctx, pMessage, Toast.LENGTH_LONG).show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void toastError(String pMessage)
	{
		toastError(getApplicationContext(), pMessage);
	}
	
	/**
	 * Shows nothing when the exception is null or has an empty message.
	 */
	public void toastError(Exception exep)
	{
		if(exep != null && !TextUtils.isEmpty(exep.getMessage())) {
			toastError(getApplicationContext(), exep.getMessage());
		}
	}
	
	/**
	 * Stores the JSON text as one serialized Java String, so the file is not plain JSON and must
	 * be read back with loadJSONObject, not parsed directly.
	 */
	public void saveJSONObject(String key, JSONObject jsonObj) {		
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			File file = new File(getCacheDir(), key);
			if(file.exists()) {
				file.delete();
			}
			
			fileOutputStream = new FileOutputStream(file);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			// Throws if jsonObj is null; that exception, like any I/O failure, is only printed.
			objectOutputStream.writeObject(jsonObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objectOutputStream != null) objectOutputStream.close();
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or when reading or parsing fails.
	 */
	public JSONObject loadJSONObject(String key) {
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		JSONObject jsonObject = null;
		try {
			File file = new File(getCacheDir(), key);
			if(!file.exists()) {
				return jsonObject;
			}
			
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			// Expects exactly what saveJSONObject wrote; a file in another format fails the cast
			// or read and yields null.
			String jsonString = (String) objectInputStream.readObject();
			jsonObject = new JSONObject(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try {
		    	// The object stream is closed first, and the file stream is closed afterwards as
		    	// well.
		    	if (objectInputStream != null) objectInputStream.close();
		    	if(fileInputStream != null) fileInputStream.close();
		    } catch (Exception e) { 
		    	e.printStackTrace(); 
		    }
		}
		return jsonObject;
	}
	
	/**
	 * A missing file is not an error; failures are printed.
	 */
	public void deleteJSONObject(String key) {
		try{
			File file = new File(getCacheDir(), key);
			if(file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same on-disk format as saveJSONObject, with the array's text as the serialized String.
	 */
	public void saveJSONArray(String key, JSONArray jsonArray) {		
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			File file = new File(getCacheDir(), key);
			if(file.exists()) {
				file.delete();
			}
			
			fileOutputStream = new FileOutputStream(file);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try {
		    	if (objectOutputStream != null) objectOutputStream.close();
		    	if(fileOutputStream != null) fileOutputStream.close();
		    } catch (Exception e) { 
		    	e.printStackTrace(); 
		    }
		}
	}
	
	/**
	 * Counterpart of saveJSONArray: null for a missing file or any read, cast or parse failure.
	 */
	public JSONArray loadJSONArray(String key) {
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		JSONArray jsonArray = null;
		try {
			File file = new File(getCacheDir(), key);
			if(!file.exists()) {
				return jsonArray;
			}
			
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			String jsonString = (String) objectInputStream.readObject();
			jsonArray = new JSONArray(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try {
		    	if (objectInputStream != null) objectInputStream.close();
		    	if(fileInputStream != null) fileInputStream.close();
		    } catch (Exception e) { 
		    	e.printStackTrace(); 
		    }
		}
		return jsonArray;
	}	
	
	public void deleteJSONArray(String key) {
		try{
			File file = new File(getCacheDir(), key);
			if(file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public Uri insertCalendarEvent(PalestraHorariosEntity item) {
		ContentValues event = new ContentValues();
		// The event goes into the calendar whose id is 1.
		event.put(CalendarContract.Events.CALENDAR_ID, 1);
		// Empty title, description or number become empty strings; startTime and endTime must be
		// non-null.
		event.put(CalendarContract.Events.TITLE, (!TextUtils.isEmpty(item.title) ? item.title : ""));
		event.put(CalendarContract.Events.DESCRIPTION, (!TextUtils.isEmpty(item.description) ? item.description : ""));
		event.put(CalendarContract.Events.EVENT_LOCATION, (!TextUtils.isEmpty(item.eventNumber) ? item.eventNumber : ""));
		// Times are epoch milliseconds from the Date values, recorded in the device's default time
		// zone.
		event.put(CalendarContract.Events.DTSTART, item.startTime.getTime());
		event.put(CalendarContract.Events.DTEND, item.endTime.getTime());
		event.put(CalendarContract.Events.ALL_DAY, 0);
		event.put(CalendarContract.Events.HAS_ALARM, 1);
		String timeZone = TimeZone.getDefault().getID();
		event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
		Uri url = null;
		// SDK 8 and above use the com.android.calendar authority; older releases use the calendar
		// authority.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			url = Uri.parse("content://com.android.calendar/events");
		} else {
			url = Uri.parse("content://calendar/events");
		}
		// The returned Uri ends with the new event id and is the input expected by
		// insertLembreteDefault; it can be null if the insert fails.
		return getContentResolver().insert(url, event);		
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public Uri insertLembreteDefault(Uri uriEvento) {
		// Uses FavoritoEntity.MINUTOS_DEFAULT as the lead time.
		return insertLembreteDefault(uriEvento, FavoritoEntity.MINUTOS_DEFAULT);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public Uri insertLembreteDefault(Uri uriEvento, int minutos) {
		long eventID = Long.parseLong(uriEvento.getLastPathSegment());
		ContentValues values = new ContentValues();  
		values.put(CalendarContract.Reminders.EVENT_ID, eventID);  
		// An alert reminder fires minutos minutes before the event starts.
		values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);  
		values.put(CalendarContract.Reminders.MINUTES, minutos);
		return getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
	}
	
	public void deleteCalendarEvent(FavoritoEntity favoritoEntity) {
		// Each URI is deleted only if set; the favorite map entry itself is untouched.
		if(favoritoEntity.uriEvento != null)
			getContentResolver().delete(favoritoEntity.uriEvento, null, null);
		if(favoritoEntity.uriLembrete != null)
			getContentResolver().delete(favoritoEntity.uriLembrete, null, null);
	}
}
