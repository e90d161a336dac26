/*
 * Main screen, holding a navigation drawer and a container whose fragment is swapped by drawer
 * position. onCreate starts three background jobs: device registration, event fetch and the
 * entertainment category list. Each job's callbacks drop its thread field, and the category result
 * is stored in a static Globals field. While the activity is resumed, a timer looks for a push,
 * either the one in the launch intent or one queued in PushHelper, and opens the news screen when
 * it finds one. Back returns to Home, and from Home asks for confirmation before saving
 * preferences and finishing.
 */
package br.com.garlavio.cbsoja;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.EventEntity;
import br.com.garlavio.cbsoja.entity.PushEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.IShowQuestionYesNoCaller;
import br.com.garlavio.cbsoja.helpers.PushHelper;
import br.com.garlavio.cbsoja.helpers.ShowQuestionYesNo;
import br.com.garlavio.cbsoja.model.CategoryModel;
import br.com.garlavio.cbsoja.thread.GetEventThread;
import br.com.garlavio.cbsoja.thread.IGetEventCaller;
import br.com.garlavio.cbsoja.thread.IListCategoryCaller;
import br.com.garlavio.cbsoja.thread.ISaveDeviceCaller;
import br.com.garlavio.cbsoja.thread.ListCategoryThread;
import br.com.garlavio.cbsoja.thread.SaveDeviceThread;
import br.com.garlavio.mercosoja.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks
															, IShowQuestionYesNoCaller
															, ISaveDeviceCaller
															, IGetEventCaller
															, IListCategoryCaller {
	
	private Globals mGlobals;
	private ListCategoryThread mListCategoryThread;
	/**
	 * TAG values are drawer positions.
	 */
	public static final int TAG_HOME = 0;
	public static final int TAG_CONGRESSO = 1;
	public static final int TAG_MAPA = 2;
	public static final int TAG_PROGRAMACAO = 3;
	public static final int TAG_POSTERS = 4;
	public static final int TAG_AGENDA_SOCIAL = 5;
	public static final int TAG_MINHA_AGENDA = 6;
	public static final int TAG_EXPOSITORES = 7;
	public static final int TAG_FLORIANOPOLIS = 8;
	public static final int TAG_NOTICIAS = 9;
	public static final int TAG_SOBRE = 10;
	/**
	 * This is the highest position; onNavigationDrawerItemSelected sends any unknown position to
	 * Home.
	 */
	public static final int TAG_SORTEIO = 11;
	/**
	 * Set from the launching intent's "Push" extra. The next timer tick consumes it and resets it
	 * to null.
	 */
	public PushEntity mPush = null;
	
	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	/**
	 * The fragment last placed in R.id.container. onBackPressed checks its type to choose between
	 * the exit prompt and going Home.
	 */
	private Fragment mFragment;
	
	private SaveDeviceThread mSaveDeviceThread;
	
	private boolean mCheckingNotifications = false;
	/**
	 * Non-null only between onResume and onPause.
	 */
	private Timer mTimerNotification = null;
	
	public int mCurrentSelectedPosition = 0;
	
	//
	// Activity life cycle
	//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		mGlobals = (Globals)this.getApplicationContext();
		
		// The drawer fragment comes from the layout, so setContentView must run first.
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();
		
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// All three jobs run concurrently, with this activity as the callback for each.
		mSaveDeviceThread = new SaveDeviceThread();
		mSaveDeviceThread.saveDevice(this);
		
		mEventThread = new GetEventThread();
		mEventThread.getEvent(this);
		
		mListCategoryThread = new ListCategoryThread();
		mListCategoryThread.listCategory(this, CategoryEntity.ENTRETENIMENTO);
		
		// Controla notificacoes
		Intent intent = this.getIntent();
		if (intent.hasExtra("Push")) {
			try {
				mPush = (PushEntity) intent.getSerializableExtra("Push");
				// Removing the extra means later reads of this intent no longer see the push.
				intent.removeExtra("Push");
			} catch(Exception ex) {
				// A failed read or cast leaves mPush null, and startup continues normally.
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Remove notificacoes pendentes
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's posted notifications every time the activity comes to the foreground.
        notificationManager.cancelAll();
		
		// The static flag is true only while this activity is resumed; onPause sets it back to
		// false.
		Globals.IsListeningGcm = true;
		
		if (mTimerNotification != null) {
			// Cancels any earlier timer before replacing it, so two timers never poll at once.
			mTimerNotification.cancel();
		}
		
		mTimerNotification = new Timer();
		// The first check runs after 2000 ms and then every 1000 ms on the Timer's own thread.
		// Navigation is therefore posted with runOnUiThread.
		mTimerNotification.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				CheckNotifications();
			}
		}, 2000, 1000);
	}
	
	/**
	 * The flag skips a tick while an earlier check is still pending.
	 */
	private void CheckNotifications() {
		if (!mCheckingNotifications) {
			mCheckingNotifications = true;
			// Veio com push?
			if (mPush != null) {
				PushHelper.ClearPushs();
				mPush = null;
				mCheckingNotifications = false;
				// Pinta tela
				this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onNavigationDrawerItemSelected(TAG_NOTICIAS);
					}
				});
				
			} else {
				try {
					// Polled only when there was no launch push. Any queued push clears the whole
					// queue and opens the news screen once, however many were queued.
					PushEntity push = PushHelper.NextPush();
					if (push != null) {
						PushHelper.ClearPushs();
						mCheckingNotifications = false;
						this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								onNavigationDrawerItemSelected(TAG_NOTICIAS);
							}
						});
					} else {
						mCheckingNotifications = false;
					}
				} catch(Exception e) {
					e.printStackTrace();
					// The flag is reset after an exception too, so later ticks keep polling.
					mCheckingNotifications = false;
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Globals.IsListeningGcm = false;
		
		// Stopping the timer here prevents navigation while the activity is not in the foreground.
		if (mTimerNotification != null) {
			mTimerNotification.cancel();
			mTimerNotification = null;
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		
		// Every selection creates a new fragment instance; the previous fragment's state is not
		// reused.
		mFragment = null;
		
		switch (position) {
		
		// Home
		case TAG_HOME:
			mFragment = new HomeFragment();
			break;
		
		// Congresso
		case TAG_CONGRESSO:
			mFragment = new CongressoViewPagerFragment();
			break;

		// Mapa
		case TAG_MAPA:
			mFragment = new MapaFragment();
			break;
				
		// Programação
		case TAG_PROGRAMACAO:
			mFragment  = new PalestrasViewPagerFragment();
			break;
			
		// Posters
		case TAG_POSTERS:
			mFragment  = new PostersCategoriasFragment();
			break;
			
		// Agenda Social
		case TAG_AGENDA_SOCIAL:
			mFragment  = new AgendaSocialListFragment();
			break;

		// Minha Agenda
		case TAG_MINHA_AGENDA:
			mFragment = new AgendaListFragment();
			break;
			
		// Expositores
		case TAG_EXPOSITORES:
			mFragment = new ExpositoresFragment();
			break;
			
		// Florianopolis
		case TAG_FLORIANOPOLIS:
			mFragment = new FlorianopolisViewPagerFragment();
			break;
		
		// Noticias
		case TAG_NOTICIAS:
			mFragment = new NoticiasFragment();
			break;
			
		// Sobre
		case TAG_SOBRE:
			mFragment = new SobreFragment();
			break;
			
		// Sorteio
		case TAG_SORTEIO:
			mFragment = new SorteioFragment();
			break;
			
		// Home
		default:
			// Any out-of-range position falls back to Home.
			mFragment = new HomeFragment();
			break;
		}
		
		if (mFragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
	    	// No addToBackStack is used, so the system back stack stays empty and onBackPressed
	    	// handles Back itself.
	    	transaction.replace(R.id.container, mFragment).commit();
		}
		
	}
	
	/**
	 * Opens the schedule at a preselected date. The date must be set before commit.
	 */
	public void onOpenPalestras(String data) {
		PalestrasViewPagerFragment fragment = new PalestrasViewPagerFragment();
		fragment.mDataSelecionada = data;
		// Tracking it in mFragment keeps Back going to Home from this screen.
		mFragment = fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
    	transaction.replace(R.id.container, fragment).commit();
	}

	public void onSectionAttached(int number) {
		// Only values 1 to 3 change the title; any other value keeps the previous mTitle.
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			break;
		}
	}
	
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer closed the menu is reported as handled, with no items; with the drawer
		// open the default handling applies.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			return true;
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Only Home asks before exiting, passing tag 1 and null data. Any other screen goes to
		// Home instead of finishing.
		if (mFragment instanceof HomeFragment) {
			new ShowQuestionYesNo(this, getString(R.string.tem_certeza_de_que_deseja_sair), 1, null, this);
		} else {
			onNavigationDrawerItemSelected(TAG_HOME);
		}
	}
	
	//
	// IShowQuestionYesNoCaller
	//

	@Override
	public void onShowQuestionYes(int tag, Object data) {
		// Gravar preferencias
		mGlobals.SavePrefs();
		
		// Sair
		this.finish();
	}

	/**
	 * Declining leaves the app on Home with no further action.
	 */
	@Override
	public void onShowQuestionNo(int tag, Object data) {
	}
	
	//
	// ISaveDeviceCaller
	//
	
	@Override
	public void saveDeviceOK() {
		// The device callbacks only release the thread reference; outcomes and error messages are
		// discarded.
		mSaveDeviceThread = null;
	}

	@Override
	public void saveDeviceError(String msg) {
		mSaveDeviceThread = null;
	}

	@Override
	public void saveDeviceCanceled() {
		mSaveDeviceThread = null;
	}
	
	@Override
	public void onSessionExpired() {
		// Session expiry is handled only as the end of the device registration job.
		mSaveDeviceThread = null;
	}
	
	@Override
	public Context getContext() {
		// Returns the application object rather than this activity.
		return mGlobals;
	}
	
	//
	// GetEventThread
	//
	
	private GetEventThread mEventThread;

	@Override
	public void getEventOK(EventEntity event) {
		// The fetched event is not used here; only the reference is released.
		mEventThread = null;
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
	public void listCategoryOK(CategoryModel model) {
		mListCategoryThread = null;
		// A static field, so other screens can read the entertainment categories once this
		// callback has run.
		Globals.mCategoriaEntretenimento = model;
	}

	@Override
	public void listCategoryError(String msg) {
		mListCategoryThread = null;
	}

	@Override
	public void listCategoryCanceled() {
		mListCategoryThread = null;
	}
}
