/*
 * Checks the model layer without any screen. PalestrasModel groups a JSON array of lectures into
 * days and filters them by category. AgendaModel and AgendaSocialModel flatten those days into
 * rows with day headers, and Globals keeps favourites through SavePrefs and LoadPrefs. Each test
 * builds its models from the shared palestras fixture and the application's Globals, where the
 * models look up favourites.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import br.com.garlavio.cbsoja.entity.EventEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.AgendaModel;
import br.com.garlavio.cbsoja.model.AgendaSocialModel;
import br.com.garlavio.cbsoja.model.PalestrasModel;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the schedule and the agendas rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegrasAgendaTest {

	/**
	 * The test application is the app's Globals, so favourites set here are the ones the models
	 * read.
	 */
	private final Globals mGlobals = (Globals) RuntimeEnvironment.getApplication();

	/** Lectures in server order: two on 10/05 (one social), two on 11/05 (one with no category). */
	private static JSONArray palestras() throws Exception {
		return new JSONArray("["
				+ "{id:1, title:'A', startTime:'2027-05-10T08:00:00Z', endTime:'2027-05-10T08:00:00Z', category:{id:1}},"
				+ "{id:2, title:'B', startTime:'2027-05-10T20:00:00Z', endTime:'2027-05-10T20:00:00Z', category:{id:4}},"
				+ "{id:3, title:'C', startTime:'2027-05-11T09:00:00Z', endTime:'2027-05-11T09:00:00Z'},"
				+ "{id:4, title:'D', startTime:'2027-05-11T23:59:00Z', endTime:'2027-05-11T23:59:00Z', category:{id:1}}]");
	}

	@Test
	public void lecturesGroupByDayAndCategoryFourIsTheSocialOne() throws Exception {
		// Category 0 keeps every lecture except the social one. That leaves one lecture on the
		// first day and two on the second, including the lecture with no category.
		PalestrasModel programacao = new PalestrasModel(palestras(), mGlobals, 0);
		assertEquals(2, programacao.list.size());
		assertEquals("10/05/2027", programacao.list.get(0).dataCompleta);
		assertEquals("10/05", programacao.list.get(0).data);
		assertEquals(1, programacao.list.get(0).list.size());
		assertEquals(2, programacao.list.get(1).list.size());

		// With category 4 only lecture 2 remains, in a single day.
		PalestrasModel social = new PalestrasModel(palestras(), mGlobals, 4);
		assertEquals(1, social.list.size());
		assertEquals(2L, social.list.get(0).list.get(0).id);
		// A null array yields no days instead of failing.
		assertEquals(0, new PalestrasModel(null, mGlobals, 0).list.size());
	}

	@Test
	public void aLectureWithNoStartTimeGetsABlankDayOfItsOwn() throws Exception {
		JSONArray lista = palestras();
		// Lecture 5 has no start time, so it gets a third group with a blank date and a null hour.
		// Lecture 6 falls on the second day but comes after the blank group in server order, so it
		// opens a fourth group instead of joining the second.
		lista.put(new JSONObject("{id:5, title:'E', category:{id:1}}"));
		lista.put(new JSONObject("{id:6, title:'F', startTime:'2027-05-11T10:00:00Z', category:{id:1}}"));
		PalestrasModel programacao = new PalestrasModel(lista, mGlobals, 0);

		assertEquals(4, programacao.list.size());
		assertEquals("", programacao.list.get(2).data);
		assertNull(programacao.list.get(2).list.get(0).hora);
		assertEquals("11/05/2027", programacao.list.get(3).dataCompleta);
	}

	@Test
	public void timesEndingInZAreUtcAndShownInTheDevicesZone() throws Exception {
		TimeZone zona = TimeZone.getDefault();
		// Pins the default zone so the expected local times hold on any machine. The finally block
		// restores it for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
		try {
			PalestrasModel programacao = new PalestrasModel(palestras(), mGlobals, 0);
			// 11/05 at 23:59 UTC is 20:59 in Brasília.
			assertEquals("11/05/2027", programacao.list.get(1).dataCompleta);
			assertEquals("20:59", programacao.list.get(1).list.get(1).hora);
			// 10/05 at 00:30 UTC is still 09/05 there.
			assertEquals("09/05/2027", new PalestrasModel(new JSONArray("[{id:7, startTime:'2027-05-10T00:30:00Z'}]"),
					mGlobals, 0).list.get(0).dataCompleta);
			// Date.UTC counts years from 1900 and months from 0. EventEntity's startDate must
			// equal that instant whatever the default zone is.
			assertEquals(Date.UTC(127, 4, 10, 8, 0, 0),
					new EventEntity(new JSONObject("{startDate:'2027-05-10T08:00:00Z'}")).startDate.getTime());
		} finally {
			TimeZone.setDefault(zona);
		}
	}

	@Test
	public void agendasHeadTheirDays() throws Exception {
		// Lecture 3, on the second day, is the only favourite.
		mGlobals.setPalestraFavorita(3L, true, Uri.parse("content://com.android.calendar/events/1"),
				Uri.parse("content://com.android.calendar/reminders/1"), 15);
		PalestrasModel programacao = new PalestrasModel(palestras(), mGlobals, 0);

		// Minha Agenda: only the day with a favourite gets a header.
		AgendaModel minha = new AgendaModel(programacao);
		// Two rows: the second day's header, with no lecture, then lecture 3. The first day has no
		// favourite, so it gets no header.
		assertEquals(2, minha.listAngeda.size());
		assertEquals("11", minha.listAngeda.get(0).dia);
		assertNull(minha.listAngeda.get(0).palestra);
		assertEquals(3L, minha.listAngeda.get(1).id);

		// Agenda Social: every day that has a lecture.
		AgendaSocialModel social = new AgendaSocialModel(new PalestrasModel(palestras(), mGlobals, 4));
		assertEquals(2, social.listAngeda.size());
		assertEquals("10", social.listAngeda.get(0).dia);
		assertEquals("B", social.listAngeda.get(1).titulo);
		// A null model gives an empty agenda.
		assertEquals(0, new AgendaModel(null).listAngeda.size());
	}

	@Test
	public void favouritesSurviveLoadPrefsWithTheirReminder() {
		Uri evento = Uri.parse("content://com.android.calendar/events/7");
		Uri lembrete = Uri.parse("content://com.android.calendar/reminders/9");
		mGlobals.setPalestraFavorita(5L, true, evento, lembrete, 30);
		// Saving and reloading round-trips through preferences, so the minutes and both calendar
		// URIs must come back unchanged.
		mGlobals.SavePrefs();
		mGlobals.LoadPrefs();

		assertEquals(30, mGlobals.getPalestraFavoritaEntity(5L).minutos);
		assertEquals(lembrete, mGlobals.getPalestraFavoritaEntity(5L).uriLembrete);
		assertEquals(evento, mGlobals.getPalestraFavoritaEntity(5L).uriEvento);

		// After removal and another round trip the favourite is gone.
		mGlobals.removePalestraFavorita(5L);
		mGlobals.SavePrefs();
		mGlobals.LoadPrefs();
		assertFalse(mGlobals.getPalestraFavorita(5L));
	}
}
