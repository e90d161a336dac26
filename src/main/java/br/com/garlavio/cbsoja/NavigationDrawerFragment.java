/*
 * Holds the app's navigation list inside a DrawerLayout and reports the tapped position to the
 * hosting activity through NavigationDrawerCallbacks. The selected position lives in
 * mCurrentSelectedPosition and survives recreation through the saved state bundle. selectItem runs
 * once from onCreate, before the list view exists and before setUp, so each of its steps checks
 * for null. The activity must call setUp to connect the drawer toggle to the action bar.
 */
package br.com.garlavio.cbsoja;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.garlavio.mercosoja.R;

/**
 * Drawer with one entry per screen, in the order of MainActivity's TAG values. A tap closes the
 * drawer and hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Bundle key under which the selected position is saved and restored.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;
	/**
	 * Starts at 0, the first entry, when there is no saved state.
	 */
	private int mCurrentSelectedPosition = 0;

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// The saved position replaces the default before selectItem reports it to the
			// activity.
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}

		// Opens the app on the saved screen, Home the first time.
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an options menu the fragment would not receive the action bar home taps that the
		// drawer toggle handles.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap goes through selectItem, so it updates the checked row, closes the drawer
				// and notifies the activity.
				selectItem(position);
			}
		});
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_activated_1, android.R.id.text1,
				new String[] {
					getString(R.string.home),
					getString(R.string.o_congresso),
					getString(R.string.mapa),
					getString(R.string.programacao),
					getString(R.string.posters),
					getString(R.string.agenda_socioal),
					getString(R.string.minha_agenda),
					getString(R.string.expositores),
					getString(R.string.florianopolis),
					getString(R.string.noticias),
					getString(R.string.sobre),
					getString(R.string.sorteio),
				}));
		// The position chosen in onCreate is checked here because the list did not exist yet when
		// selectItem ran.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		return mDrawerListView;
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp has supplied the layout and the container view.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * The caller passes the id of the view that holds this fragment; getActivity must already be
	 * set, so the fragment has to be attached first.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Matches the toggle's indicator to the drawer's current open or closed state.
		mDrawerToggle.syncState();
	}

	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		// Each step is skipped while its object is still missing, as happens when onCreate calls
		// this.
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
		if (mCallbacks != null) {
			// Called during onCreate, this works because onAttach has already set mCallbacks;
			// after onDetach the notice is dropped.
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement NavigationDrawerCallbacks fails here with a
		// ClassCastException.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button tap to open or close the drawer; other items fall
		// through.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Implemented by the activity that hosts the drawer.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}
}
