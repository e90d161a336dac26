/*
 * Builds a flat agenda list from a lectures model, the same way as the favourites agenda but
 * without filtering. Each day with at least one lecture gets a header holding its day of month and
 * locale month name. The header is followed by one entry per lecture, in model order. A null model
 * gives an empty list.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.AgendaEntity;
import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.entity.PalestrasEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaSocialModel {
	
	public List<AgendaEntity> listAngeda;
	
	public AgendaSocialModel(PalestrasModel palestrasModel) {

		// The day/month/year pattern must match dataCompleta, or that day is skipped through the
		// ParseException handler.
		SimpleDateFormat simple = (SimpleDateFormat) SimpleDateFormat.getInstance();
		simple.applyPattern("dd/MM/yyyy");
		
		listAngeda = new ArrayList<AgendaEntity>();
		
		if (palestrasModel != null) {
			
			Calendar calendar;
			Date date;
			String month;
			String dayOfMonth;
			boolean insertHeader;
			for (PalestrasEntity palestras : palestrasModel.list) {
				try {
					calendar = Calendar.getInstance();
					date = simple.parse(palestras.dataCompleta);
					calendar.setTime(date);
			        month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
			        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
			        // The header is only emitted once the inner loop runs, so a day with an empty
			        // lecture list adds nothing.
			        insertHeader = true;
					for (PalestraHorariosEntity lecture : palestras.list) {
						if (insertHeader) {
							insertHeader = false;
							listAngeda.add(new AgendaEntity(dayOfMonth, month));
						}
						listAngeda.add(new AgendaEntity(
									lecture.id
								, lecture.title
								, lecture.owner
								, lecture.description
								, lecture.data
								, lecture.hora
								, lecture.eventNumber
								, lecture));
					}
				} catch (ParseException e) {
					// The date is parsed before any entry is added, so a failed parse drops the
					// whole day and the loop moves on.
					e.printStackTrace();
				}
			}
		}
	}
	
}
