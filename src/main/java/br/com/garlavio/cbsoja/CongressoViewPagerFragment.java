/*
 * Hosts three congress pages in a ViewPager with a PagerSlidingTabStrip. The inflated root is kept
 * in a WeakReference so a later onCreateView can reuse it after detaching it from its old parent.
 * The pager adapter is created once and only notified afterwards. Because getItemPosition returns
 * POSITION_NONE, every notify rebuilds the pages. CongressoPagerAdapter tracks the pages currently
 * instantiated in a SparseArray.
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

public class CongressoViewPagerFragment extends Fragment {

	/**
	 * These page indexes drive both getItem and getPageTitle, and must stay below the count of 3
	 * returned by getCount.
	 */
	private final static int VIEW_INSTITUCIONAL   = 0;
	private final static int VIEW_ORGANIZACAO   = 1;
	private final static int VIEW_PATROCINADORES   = 2;
	 
	protected ViewPager mViewPager;
	protected PagerSlidingTabStrip mTabs;
	private FragmentStatePagerAdapter mPagerAdapter;
	
	private LayoutInflater mInflater;
	/**
	 * The reference is weak, so the cached view can be garbage collected; a cleared reference
	 * leads to a fresh inflate.
	 */
	private WeakReference<View> mRootView = null;


	// Required - Do not change
	public CongressoViewPagerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;

		// use inflater instance if already set
		if (inflater != null) mInflater = inflater;
		else mInflater = LayoutInflater.from(getActivity());

		// Check if rootView is still valid/alive
		if (mRootView == null || (rootView = mRootView.get()) == null) {
			rootView = mInflater.inflate(R.layout.fragment_view_pager, container, false);
			mRootView = new WeakReference<View>(rootView);
		} else {
			// Check if rootView is attached to a ViewGroup
			ViewParent parent = rootView.getParent();
			// A View can have only one parent, so a cached view still attached would make the
			// container's addView throw IllegalStateException.
			if (parent != null && parent instanceof ViewGroup) ((ViewGroup)parent).removeView(rootView); // is attached, lets remove it
		}

		ActionbarHelper.setTitle(this.getActivity(), this.getActivity().getString(R.string.o_congresso));
		
		if (rootView != null) {
			// These views must be found before initializeScreen, which dereferences both.
			mTabs = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);
			mViewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
		}
		initializeScreen();
		return rootView;
	}

	private void initializeScreen() {
		// On a later call with an existing adapter, notifyDataSetChanged rebuilds the pages
		// instead of creating another adapter.
		if (mPagerAdapter == null) {
			// Pages are held by this fragment's child fragment manager.
			mPagerAdapter = new CongressoPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
		} else {
			mPagerAdapter.notifyDataSetChanged();
		}
		
		// A limit of 2 keeps all three pages alive from any position, because from the middle page
		// both neighbours are one step away.
		mViewPager.setOffscreenPageLimit(2);
		mTabs.setViewPager(mViewPager);
		// Each time the view is created, the pager returns to the first page.
		mViewPager.setCurrentItem(0);
	}
	
	/**
	 * An inner, non-static class, so it can call the fragment's getString for tab titles.
	 */
	public class CongressoPagerAdapter extends FragmentStatePagerAdapter {

		SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
		
		public CongressoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 would return null, but getCount keeps the pager from asking
			// for them.
			Fragment frag = null;
			
			if (position == VIEW_INSTITUCIONAL) {
				frag = new InstitucionalFragment();
			} else
			if (position == VIEW_ORGANIZACAO) {
				frag = new OrganizacaoFragment();
			} else
			if (position == VIEW_PATROCINADORES) {
				frag = new PatrocinadoresFragment();
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 3;
		}
		

		@Override
		public int getItemPosition(Object object) {
		    // Causes adapter to reload all Fragments when
		    // notifyDataSetChanged is called
		    return POSITION_NONE;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			if (position == VIEW_INSTITUCIONAL) {
				return getString(R.string.institucional);
			} else
			if (position == VIEW_ORGANIZACAO) {
				return getString(R.string.organizacao);
			} else
			if (position == VIEW_PATROCINADORES) {
				return getString(R.string.patrocinadores);
			}
			return null;
		}
		
		 @Override
		    public Object instantiateItem(ViewGroup container, int position) {
		        // The superclass returns either a restored fragment or one created through
		        // getItem; either way it is recorded under its position.
		        Fragment fragment = (Fragment) super.instantiateItem(container, position);
		        registeredFragments.put(position, fragment);
		        return fragment;
		    }

		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		        // The entry is removed before the superclass destroys the page, so the map only
		        // holds live fragments.
		        registeredFragments.remove(position);
		        super.destroyItem(container, position, object);
		    }

		    /**
		     * Returns null for a page that is not currently instantiated.
		     */
		    public Fragment getRegisteredFragment(int position) {
		        return registeredFragments.get(position);
		    }		
	}
}
