/*
 * Shows the floor-plan image as a zoomable map and names the exhibitor stand under each touch.
 * onCreate first builds the hit rectangles from the locally cached exhibitor list, then starts a
 * server request whose success callback rebuilds them, so touches before the reply use cached
 * data. Each touch is mapped from view to bitmap coordinates, the marker is moved, and
 * checkBoundries picks the first rectangle holding the point to fill the info text. Every thread
 * callback clears mListThread to mark the request as finished.
 */
package br.com.garlavio.cbsoja;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.ExpositorModel;
import br.com.garlavio.cbsoja.thread.IListExhibitorsCaller;
import br.com.garlavio.cbsoja.thread.ListExhibitorsThread;
import br.com.garlavio.mercosoja.R;
import br.com.ortiz.touch.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MapaActivity extends ActionBarActivity implements IListExhibitorsCaller {


	private static int MARKER_OFFSET = 30;
	private TouchImageView         imageView;
	private int[]                  fieldImgXY = new int[2];
	/**
	 * Stays null until a list has loaded, and while it is null checkBoundries returns null for
	 * every touch.
	 */
	private List<MapPoint>         mapPoints;
	
    private Globals                mGlobals;
    private ExpositorModel         mExpositores;
    private ListExhibitorsThread   mListThread;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
        final Button b = new Button(this);
        b.setX(200);
        b.setWidth(2000);
        b.setY(300);
        b.setHeight(2000);
        
        // The cast needs Globals to be the application class, or it throws ClassCastException.
        mGlobals = (Globals) getApplicationContext();

        //Exhibitor list
        JSONArray jresult = mGlobals.loadJSONArray( Globals.localFileExpositores );
        // With no readable cache, mapPoints stays null until listExhibitorsOK runs.
        if( jresult!=null ){
        	mExpositores = new ExpositorModel( jresult );
        	if( mExpositores!=null && mExpositores.list!=null ){
        		mapPoints = buildMapPointList(mExpositores.list);
        	}
        }
        
        //Creates thread to load exhibitor list on server
        mListThread = new ListExhibitorsThread();
        // The activity passes itself as the caller, so the outcome comes back through
        // listExhibitorsOK, listExhibitorsError, listExhibitorsCanceled or onSessionExpired.
        mListThread.listExhibitors(this);        
        
		imageView = (TouchImageView)findViewById(R.id.imgMap);
		final ImageView imgMarker = (ImageView) findViewById(R.id.imgMarker);
		final TextView txtPointInfo = (TextView) findViewById(R.id.txtPointInfo);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.planta));
		 
		imageView.setOnTouchListener(new View.OnTouchListener() {
		 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Rectangles are stored in image pixels, so the hit test works at any zoom or pan
				// once the touch is mapped into that space.
				PointF pointF = imageView.transformCoordTouchToBitmap(event.getX(), event.getY(), true);
				imgMarker.setVisibility(View.VISIBLE);
				// The marker uses view coordinates, not bitmap ones, shifted by MARKER_OFFSET. A
				// touch at (100, 200) puts it at (70, 230).
				imgMarker.setX(event.getX()-MARKER_OFFSET);
				imgMarker.setY(event.getY()+MARKER_OFFSET);
				
				
				// The hit test uses the bitmap point, while the marker above uses the raw view
				// point.
				MapPoint clicked = checkBoundries(pointF.x, pointF.y);
				if(clicked!=null){
					txtPointInfo.setText("Estande ("+clicked.getInfo()+")");
				} else {
					txtPointInfo.setText("");
				}
				// Returning true marks the event handled, so the view's own onTouchEvent is not
				// called for it.
				return true;
			}
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The action bar's up arrow closes the activity; any other item goes to the base class.
        if( item.getItemId() == android.R.id.home ){
			finish();
        }else{
        	ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
	
	//Verify where did the user click
	public MapPoint checkBoundries(float x, float y) {
		if( mapPoints!=null ){
	        for (MapPoint p : mapPoints) {
	            if (x > p.xStart && x < p.xEnd && y > p.yStart && y < p.yEnd) return p;
	        }
		}
	        return null;
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	        // Refreshes the map's screen position each time window focus changes, after layout has
	        // placed the view.
	        imageView.getLocationOnScreen(fieldImgXY);
    }
	
	//Builds map points from the exhibitors' positions
	public List<MapPoint> buildMapPointList(List<ExpositorEntity> list) {
	    List<MapPoint> pointList = new ArrayList<MapPoint>();
	    for( ExpositorEntity ent : list ){
	    	if( ent.mapPoint!=null ){
	    		// The exhibitor's name becomes the label shown as "Estande (name)".
	    		pointList.add( new MapPoint(ent.mapPoint.xStart, ent.mapPoint.yStart, ent.mapPoint.xEnd, ent.mapPoint.yEnd, ent.name) );
	    	}
	    }
	    return pointList;
    }

	@Override
	public void listExhibitorsOK(ExpositorModel expositores) {
		mListThread = null;
		mExpositores = expositores;
		if( mExpositores!=null && mExpositores.list!=null ){
			// Replaces the cached rectangles as a whole; a null model or list keeps the previous
			// ones.
			mapPoints = buildMapPointList(mExpositores.list);
		}
	}

	@Override
	public void listExhibitorsError(String msg) {
		mListThread = null;
		// Of the failure callbacks, only this one shows the user a message.
		mGlobals.toastError(msg);
	}

	@Override
	public void listExhibitorsCanceled() {
		mListThread = null;
	}

	@Override
	public void onSessionExpired() {
		mListThread = null;
		//Doesn't need to tell anything to the user
	}

	@Override
	public Context getContext() {
		// Returns the application object, not the activity.
		return mGlobals;
	}
}
