/*
 * Groups a flat JSON array of lecture slots into PalestrasEntity groups, each with its own list of
 * PalestraHorariosEntity. Depending on categoryId, it keeps only social-category slots or only the
 * others. Grouping follows runs of consecutive slots: a slot joins the open group when
 * palestrasEntity.equals(lecturesObject) holds, otherwise the open group is stored and a new one
 * starts. Slots that belong together must therefore already be adjacent in the input.
 */
package br.com.garlavio.cbsoja.model;

import android.content.Context;

import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.entity.PalestrasEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PalestrasModel {
	
	public List<PalestrasEntity> list;
	
	public PalestrasModel() {
		
	}

	public PalestrasModel(JSONArray jsonArrayLectures, Context context, int categoryId) {
		
		list = new ArrayList<PalestrasEntity>();
		
		if (jsonArrayLectures != null && jsonArrayLectures.length() > 0) {
			CategoryEntity categoryEntity;
			PalestrasEntity palestrasEntity = null;
			boolean addToList;
			for (int i = 0; i < jsonArrayLectures.length(); i++) {
				try {
					addToList = false;
					JSONObject lecturesObject = jsonArrayLectures.getJSONObject(i);
					categoryEntity = null;
					// A missing, JSON-null or malformed category leaves categoryEntity null, and
					// the filter below treats that as non-social.
					try {
						if (lecturesObject.has("category") && ! lecturesObject.isNull("category")) {
							JSONObject categoryObject = lecturesObject.getJSONObject("category");
							if (categoryObject != null) {
								categoryEntity = new CategoryEntity(categoryObject);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// A social request keeps only slots whose category id equals PALESTRA_SOCIAL.
					// Any other categoryId keeps slots with no category or a different id.
					if (categoryId == CategoryEntity.PALESTRA_SOCIAL) { //é social
						if ((categoryEntity != null) && (categoryEntity.id == CategoryEntity.PALESTRA_SOCIAL)) {
							addToList = true;
						}
					} else {//não é social
						if ((categoryEntity == null) || (categoryEntity.id != CategoryEntity.PALESTRA_SOCIAL)) {
							addToList = true;
						}
					}
					
					if (addToList) {
						// Example: filtered slots A1, A2, B1, A3, where letters mark
						// equals-matching groups, give [A1, A2], [B1], [A3]. The later A slot
						// opens a new group.
						if (palestrasEntity == null) {
							palestrasEntity = new PalestrasEntity(lecturesObject);
							palestrasEntity.list = new ArrayList<PalestraHorariosEntity>();
							palestrasEntity.list.add(new PalestraHorariosEntity(lecturesObject, context));
						}else if (palestrasEntity.equals(lecturesObject)) {
							palestrasEntity.list.add(new PalestraHorariosEntity(lecturesObject, context));
						}else{
							list.add(palestrasEntity);
							palestrasEntity = new PalestrasEntity(lecturesObject);
							palestrasEntity.list = new ArrayList<PalestraHorariosEntity>();
							palestrasEntity.list.add(new PalestraHorariosEntity(lecturesObject, context));
						}
					}
				} catch (JSONException e) {
					// A JSONException while reading the slot or building its entities skips that
					// slot and keeps the loop going.
					e.printStackTrace();
				}
			}
			// The last open group is only stored here, after the loop. If every slot was filtered
			// out, list stays empty.
			if (palestrasEntity != null) {
				list.add(palestrasEntity);
			}
		}
	}
}
