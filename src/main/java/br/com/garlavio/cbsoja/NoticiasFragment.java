/*
 * Lists news items. onCreateView binds an adapter over an empty list, fills it from the locally
 * cached JSON when present, then starts a server request whose success callback replaces the
 * adapter data. The adapter reports "saiba mais" taps through onSaibaMais, which opens the link in
 * a browser.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.garlavio.cbsoja.adapter.INoticiasCaller;
import br.com.garlavio.cbsoja.adapter.NoticiasAdapter;
import br.com.garlavio.cbsoja.entity.NoticiaEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.NoticiasModel;
import br.com.garlavio.cbsoja.thread.IListNotificationCaller;
import br.com.garlavio.cbsoja.thread.ListNotificationThread;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;

import org.json.JSONArray;

//List of notifications
public class NoticiasFragment extends Fragment implements INoticiasCaller, IListNotificationCaller {



	
	private Globals                  mGlobals;
	private ListView                 mList;
	private NoticiasAdapter          mAdapter;
	private ListNotificationThread   mListNotification;
	
	public NoticiasFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_noticias, container, false);

        //Sets Actionbar's title
        ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.noticias));
        
        // Must be set before the NoticiasModel call below, because getContext returns this field.
        mGlobals = (Globals)getActivity().getApplicationContext();
        mList    = (ListView) rootView.findViewById(R.id.noticias_list);
        // Starts empty so the list view is bound even when no cache or reply exists.
        mAdapter = new NoticiasAdapter(getActivity(), new ArrayList<NoticiaEntity>(), this);
        mList.setAdapter(mAdapter);
 
        //Notification list
        JSONArray jresult = mGlobals.loadJSONArray( Globals.localFileNoticias );
        if( jresult!=null ){
	        // Receives getContext(), which is the application object assigned above.
	        NoticiasModel noticias = new NoticiasModel( jresult, getContext() );
	        if( noticias!=null && noticias.list!=null ){
	        	mAdapter.setData( noticias.list );
	        }
        }
        
        //Creates thread to load notification list on server
        mListNotification = new ListNotificationThread();
        // Passing this fragment sends the result to listNotificationOK or one of the failure
        // callbacks.
        mListNotification.listNotification(this);
        
        //Return view of this fragment
        return rootView;
	}

	@Override
	public void onItemSelected(NoticiaEntity obj) {
	}

	@Override
	public void listNotificationOK(NoticiasModel notification) {
		mListNotification = null;
		if( notification!=null && notification.list!=null ){
			// Server data replaces whatever the cache supplied; a null reply keeps the cached
			// items.
			mAdapter.setData( notification.list );
		}
	}

	@Override
	public void listNotificationError(String msg) {
		// Errors are not shown to the user; the cached list stays on screen.
		mListNotification = null;
	}

	@Override
	public void listNotificationCanceled() {
		mListNotification = null;
	}

	@Override
	public void onSessionExpired() {
	}

	@Override
	public Context getContext() {
		return mGlobals;
	}
	
	@Override
	public void onSaibaMais(String url) {
		//See if it's a valid URL
		String site;
		if( url.startsWith("http://") || url.startsWith("https://") ){
			site = url;
		}else{
			site = "http://"+url;
		}
		//Open browser
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(site));
	    // If no installed app handles ACTION_VIEW for the address, startActivity throws
	    // ActivityNotFoundException.
	    startActivity(i);
	}
}
