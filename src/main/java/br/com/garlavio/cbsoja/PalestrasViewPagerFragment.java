/*
 * Shows lectures as a pager with one page per entry of the model's list, and a sliding tab strip
 * naming each page. onCreateView fills the pager at once from the locally stored JSON, if there is
 * any. It then starts a ListLecturesThread, and a successful callback replaces the model and
 * rebuilds the pager through initializeScreen. The nested adapter reads mPalestrasModel on every
 * call, so the model must be set before the adapter is created or notified. mDataSelecionada is a
 * public field set from outside, and it picks which page is shown first.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import br.com.garlavio.cbsoja.entity.PalestrasEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.PalestrasModel;
import br.com.garlavio.cbsoja.thread.IListLecturesCaller;
import br.com.garlavio.cbsoja.thread.ListLecturesThread;
import br.com.garlavio.mercosoja.R;

import com.astuetz.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public class PalestrasViewPagerFragment extends Fragment implements IListLecturesCaller {

    private Globals mGlobals;
    private PalestrasModel mPalestrasModel;
    protected PagerSlidingTabStrip mTabs;
    protected ViewPager mViewPager;
    private LayoutInflater mInflater;
    private FragmentStatePagerAdapter mPagerAdapter;
    private ListLecturesThread mListThread;
    public String mDataSelecionada;
    /**
     * Weak reference to the inflated layout, so a later onCreateView can reuse it while it is
     * still alive without this fragment keeping it from being collected.
     */
    private WeakReference<View> mRootView = null;

    public PalestrasViewPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (inflater != null) {
            mInflater = inflater;
        } else {
            mInflater = LayoutInflater.from(getActivity());
        }

        // reuse the previously inflated view, detaching it from its old parent
        View rootView = mRootView == null ? null : mRootView.get();
        // A reused view may still be attached to the container of an earlier pass, and a view can
        // have only one parent, so it is detached before being returned.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = mInflater.inflate(R.layout.fragment_view_pager, container, false);
            mRootView = new WeakReference<View>(rootView);
        }

        mGlobals = (Globals)getActivity().getApplicationContext();

        ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.programacao));

        if (rootView != null) {
            mTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        }

        // Cached lectures are shown before any network result; the 0 fills the file name pattern
        // and matches the 0 passed to the thread below.
        JSONArray jresult = mGlobals.loadJSONArray(String.format(Globals.localFilePalestras, 0));
        if (jresult != null) {
            PalestrasModel palestras = new PalestrasModel(jresult, getContext(), 0);
            // Only a model with a non-null list is kept, because the adapter's getCount and
            // getItem dereference that list.
            if (palestras != null && palestras.list != null) {
                mPalestrasModel = palestras;
                initializeScreen();
            }
        }

        mListThread = new ListLecturesThread();
        // The refresh starts whether or not cached data was found; each callback below clears
        // mListThread when it ends.
        mListThread.listLectures(this, 0L, 0);

        return rootView;
    }

    /**
     * On the first call this creates and attaches the adapter, and on later calls it only notifies
     * it. The tab strip is bound again each time, so the tab titles and count follow the new list.
     */
    private void initializeScreen() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new PalestrasPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }

        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(getTabInitial());
    }

    /**
     * Returns the index of the first entry whose dataCompleta equals mDataSelecionada, so a match
     * on the third entry gives 2. With no selection or no match it returns 0, the first tab.
     */
    private int getTabInitial() {
        int idx = 0;
        if (!TextUtils.isEmpty(mDataSelecionada)) {
            for (PalestrasEntity en: mPalestrasModel.list) {
                if (!en.dataCompleta.equals(mDataSelecionada)) {
                    idx++;
                } else {
                    return idx;
                }
            }
        }
        return 0;
    }

    @Override
    public void listLecturesOK(PalestrasModel palestras) {
        mListThread = null;
        // A null model leaves the cached pages on screen.
        if (palestras != null) {
            mPalestrasModel = palestras;
            initializeScreen();
        }
    }

    @Override
    public void listLecturesError(String msg) {
        mListThread = null;
    }

    @Override
    public void listLecturesCanceled() {
        mListThread = null;
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onSessionExpired() {
        mListThread = null;
    }

    /**
     * Keeps the pages that currently exist in registeredFragments, keyed by position:
     * instantiateItem adds each page and destroyItem drops it, so getRegisteredFragment returns
     * null for pages that are not alive.
     */
    public class PalestrasPagerAdapter extends FragmentStatePagerAdapter {

        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public PalestrasPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PalestrasFragment frag = new PalestrasFragment();
            frag.mPalestras = mPalestrasModel.list.get(position);
            return frag;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages from the
            // new list instead of keeping fragments that still hold old entries.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPalestrasModel.list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPalestrasModel.list.get(position).data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
