/*
 * Hosts a two-tab pager for "como chegar" and "entretenimento". The inflated root view is cached
 * through a weak reference and reused across onCreateView calls. A reused view is first detached
 * from its old parent. initializeScreen then creates the pager adapter once, or refreshes it on
 * later calls, and binds the tab strip to the pager. The nested adapter builds page fragments by
 * position and records live ones in a SparseArray.
 */
package br.com.garlavio.cbsoja;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.mercosoja.R;

import com.astuetz.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;

public class FlorianopolisViewPagerFragment extends Fragment {
	
	private static final int VIEW_COMO_CHEGAR = 0;
	private static final int VIEW_ENTRETENIMENTO = 1;
	
	private FragmentStatePagerAdapter mPagerAdapter;
	/**
	 * Weak, so the cached root can be garbage-collected when nothing else holds it; in that case a
	 * new view is inflated.
	 */
	private WeakReference<View> mRootView = null;
	protected PagerSlidingTabStrip mTabs;
    protected ViewPager mViewPager;
    private LayoutInflater mInflater;
    
    //
    // Fragment life cycle
    //
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	 	// Falls back to an inflater built from the activity when none is passed.
	 	if (inflater != null) {
       		mInflater = inflater;
       	} else {
       		mInflater = LayoutInflater.from(this.getActivity());
       	}
		
		// Recicla?
        View rootView = (mRootView == null) ? null : mRootView.get();

        // Se view já foi recuperada...
        if (rootView != null) {
            // Remove view existente para ser utilizada em outro container.
            ViewParent parent = rootView.getParent();
            // A view that still has a parent cannot be added to another container, so it is
            // removed before being returned.
            if ((parent != null) && (parent instanceof ViewGroup)) {
                ((ViewGroup)parent).removeView(rootView);
            }
        }
       	
       	// Cria view
       	else {

       		// attachToRoot is false because the framework attaches the returned view to container
       		// itself.
       		rootView = mInflater.inflate(R.layout.fragment_view_pager, container, false);
            mRootView = new WeakReference<View>(rootView);
       		
       	}
       	
       	ActionbarHelper.setTitle(this.getActivity(), this.getActivity().getString(R.string.o_congresso));
       	
        // Mantém referências
       	if (rootView != null) {
       		// These are looked up again on every call so the fields always match the root being
       		// returned.
       		mTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
       		mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
       	}
       	
       	initializeScreen();
       	
		return rootView;
	}
	
	//
	// Metodos privados
	//
	
	private void initializeScreen() {
		
		// The adapter is created only on the first call, so its pages stay under this fragment's
		// child fragment manager.
		if (mPagerAdapter == null) {
			// Pages are managed by this fragment's child fragment manager.
			mPagerAdapter = new FlorianopolisPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
		} else {
			// Because getItemPosition returns POSITION_NONE, this makes the pager drop and
			// recreate every page.
			mPagerAdapter.notifyDataSetChanged();
		}
		
		// With only two pages, a limit of 2 keeps both pages alive while either one is shown.
		mViewPager.setOffscreenPageLimit(2);
		mTabs.setViewPager(mViewPager);
		
		// Every call resets the pager to the first page, "como chegar".
		mViewPager.setCurrentItem(0);
		
	}
	
	//
	// Classes privadas
	//
	
	public class FlorianopolisPagerAdapter extends FragmentStatePagerAdapter {
		
	    /**
	     * Maps position to live fragment. It is filled in instantiateItem and cleared in
	     * destroyItem, so getRegisteredFragment returns null for pages that are not currently
	     * instantiated.
	     */
	    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

		public FlorianopolisPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ret = null;
			
			// Positions other than 0 and 1 return null; getCount keeps the pager to those two.
			switch (position) {
			case VIEW_COMO_CHEGAR:
				ret = new ComoChegarFragment();
				break;
			case VIEW_ENTRETENIMENTO:
				ret = new EntretenimentoFragment();
				break;
			default:
				break;
			}
			
			return ret;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			// Must equal the number of cases handled in getItem and getPageTitle.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			CharSequence ret = null;
			
			switch (position) {
			case VIEW_COMO_CHEGAR:
				// getString resolves through the outer fragment, so the fragment must be attached.
				ret = getString(R.string.como_chegar);
				break;
			case VIEW_ENTRETENIMENTO:
				ret = getString(R.string.entretenimento);
				break;
			default:
				break;
			}
			
			return ret;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment restored from saved state instead of calling getItem, so
			// registering here covers both cases.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			 
			return fragment;
		}
		 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is unregistered before the base class tears it down.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}
		 
		public Fragment getRegisteredFragment(int position) {
			return registeredFragments.get(position);
		}

	}

}
