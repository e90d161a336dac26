/*
 * Fills the home screen with the event's image and a list of its days. A cached event read through
 * Globals is shown at once, and then GetEventThread asks the server and, on success, replaces the
 * image and days. Every callback from the thread drops the mEventThread reference; only getEventOK
 * with a non-null event changes the screen. Tapping a day hands that day's text to
 * MainActivity.onOpenPalestras.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.garlavio.cbsoja.entity.EventEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.thread.GetEventThread;
import br.com.garlavio.cbsoja.thread.IGetEventCaller;
import br.com.garlavio.mercosoja.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The event's home image and one entry per congress day. The cached event is shown first, then
 * the one from the server; a day opens the schedule on that day.
 */
public class HomeFragment extends Fragment implements IGetEventCaller {

	private Globals mGlobals;
	private ImageView mImagem;
	private ArrayAdapter<String> mAdapter;
	private GetEventThread mEventThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.app_name));

		// The application object is the Globals instance; it gives access to the cached files and
		// serves as the context handed to the thread.
		mGlobals = (Globals) getActivity().getApplicationContext();

		mImagem = (ImageView) rootView.findViewById(R.id.home_img);
		ListView list = (ListView) rootView.findViewById(R.id.home_dias);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainActivity) getActivity()).onOpenPalestras(mAdapter.getItem(position));
			}
		});

		// The cached copy fills the screen before any network reply, so the days appear even
		// offline; with no cache the list stays empty until the server answers.
		JSONObject jresult = mGlobals.loadJSONObject(Globals.localFileEvento);
		if (jresult != null) {
			setEvent(new EventEntity(jresult));
		}

		// The request starts on every view creation, and its reply goes to getEventOK or one of
		// the error callbacks below.
		mEventThread = new GetEventThread();
		mEventThread.getEvent(this);

		return rootView;
	}

	/**
	 * Days run from startDate to endDate, both included, in the dd/MM/yyyy form that
	 * PalestrasEntity.dataCompleta has.
	 */
	private void setEvent(EventEntity event) {
		// The image URL is GET_IMAGE formatted with the event's homeImage value.
		ImageLoader.getInstance().displayImage(String.format(Globals.GET_IMAGE, event.homeImage), mImagem);

		List<String> dias = new ArrayList<String>();
		if (event.startDate != null && event.endDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Calendar dia = Calendar.getInstance();
			dia.setTime(event.startDate);
			String fim = format.format(event.endDate);
			String data = format.format(dia.getTime());
			dias.add(data);
			// Both checks stop the loop. For a start of 28/09 at 10:00 and an end of 30/09 at
			// 08:00, the list gets 28/09, then 29/09, then 30/09, and stops when the text matches.
			// If endDate is not after startDate, only the start day is listed.
			while (!data.equals(fim) && dia.getTime().before(event.endDate)) {
				dia.add(Calendar.DAY_OF_MONTH, 1);
				data = format.format(dia.getTime());
				dias.add(data);
			}
		}
		// Clearing first replaces the days of the cached event with the server's. If a date is
		// missing, the list becomes empty.
		mAdapter.clear();
		mAdapter.addAll(dias);
	}

	@Override
	public void getEventOK(EventEntity event) {
		// A null event keeps whatever the cache already put on screen.
		mEventThread = null;
		if (event != null) {
			setEvent(event);
		}
	}

	@Override
	public void getEventError(String msg) {
		mEventThread = null;
	}

	@Override
	public void getEventCanceled() {
		mEventThread = null;
	}

	@Override
	public void onSessionExpired() {
		mEventThread = null;
	}

	/**
	 * Hands the thread the application object instead of the activity.
	 */
	@Override
	public Context getContext() {
		return mGlobals;
	}
}
