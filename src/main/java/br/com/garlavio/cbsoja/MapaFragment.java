/*
 * Fragment version of the map screen: a zoomable floor plan where a touch names the exhibitor
 * stand under it. onCreateView builds hit rectangles from the cached exhibitor JSON, then starts a
 * server request whose success callback replaces them. Each touch is turned into bitmap
 * coordinates for checkBoundries, while the marker image follows raw view coordinates. mGlobals is
 * set in onCreateView, so getContext and the error toast depend on that having run.
 */
package br.com.garlavio.cbsoja;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.ExpositorModel;
import br.com.garlavio.cbsoja.thread.IListExhibitorsCaller;
import br.com.garlavio.cbsoja.thread.ListExhibitorsThread;
import br.com.garlavio.mercosoja.R;
import br.com.ortiz.touch.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MapaFragment extends Fragment implements IListExhibitorsCaller {	
	/**
	 * Pixel offset between the touch point and the marker image.
	 */
	private static int MARKER_OFFSET = 30;
	private TouchImageView         imageView;
	private int[]                  fieldImgXY = new int[2];
	/**
	 * Null until a list loads; touches then show empty info text.
	 */
	private List<MapPoint>         mapPoints;
	
    private Globals                mGlobals;
    private ExpositorModel         mExpositores;
    private ListExhibitorsThread   mListThread;

    boolean debug = false;
    
    @SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mapa, container, false);
		
        //Sets Actionbar's title
        ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.app_name));

        final Button b = new Button(getActivity());
        b.setX(200);
        b.setWidth(2000);
        b.setY(300);
        b.setHeight(2000);
        
        // Needs Globals as the application class, or the cast throws ClassCastException.
        mGlobals = (Globals) getActivity().getApplicationContext();

        //Exhibitor list
        JSONArray jresult = mGlobals.loadJSONArray( Globals.localFileExpositores );
        // If the cache is missing, mapPoints stays null until the server reply arrives.
        if( jresult!=null ){
        	mExpositores = new ExpositorModel( jresult );
        	if( mExpositores!=null && mExpositores.list!=null ){
        		mapPoints = buildMapPointList(mExpositores.list);
        	}
        }
        
        //Creates thread to load exhibitor list on server
        mListThread = new ListExhibitorsThread();
        // Passing this fragment routes the result to listExhibitorsOK or one of the failure
        // callbacks below.
        mListThread.listExhibitors(this);        
        
		imageView = (TouchImageView) rootView.findViewById(R.id.imgMap);
		final ImageView imgMarker = (ImageView) rootView.findViewById(R.id.imgMarker);
		final TextView txtPointInfo = (TextView) rootView.findViewById(R.id.txtPointInfo);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.planta));
		 
		imageView.setOnTouchListener(new View.OnTouchListener() {
		 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Converting to image pixels keeps the stored rectangles valid whatever the
				// current zoom or pan.
				PointF pointF = imageView.transformCoordTouchToBitmap(event.getX(), event.getY(), true);
				imgMarker.setVisibility(View.VISIBLE);
				// The marker sits in view coordinates, offset by MARKER_OFFSET. A touch at (100,
				// 200) places it at (70, 230).
				imgMarker.setX(event.getX()-MARKER_OFFSET);
				imgMarker.setY(event.getY()+MARKER_OFFSET);
				
				
				// Looks up the stand with bitmap coordinates, not the view coordinates the marker
				// uses.
				MapPoint clicked = checkBoundries(pointF.x, pointF.y);
				if(clicked!=null){
					txtPointInfo.setText("Estande ("+clicked.getInfo()+")");
				} else {
					txtPointInfo.setText("");
				}
				// Returning true consumes the event, so the view's onTouchEvent does not also get
				// it.
				return true;
			}
		});
		
		
		return rootView;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        
		
		// Runs after onCreateView has returned, so imageView is already assigned here.
		imageView.getLocationOnScreen(fieldImgXY);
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
	

	
	//Builds map points from the exhibitors' positions
	public List<MapPoint> buildMapPointList(List<ExpositorEntity> list) {
	    List<MapPoint> pointList = new ArrayList<MapPoint>();
	    for( ExpositorEntity ent : list ){
	    	if( ent.mapPoint!=null ){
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
			// A full rebuild from the server list replaces the cached rectangles; a null reply
			// leaves them unchanged.
			mapPoints = buildMapPointList(mExpositores.list);
		}
	}

	@Override
	public void listExhibitorsError(String msg) {
		mListThread = null;
		// The server's message is shown as a toast; the cached rectangles stay in use.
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
		// Returns the application object set in onCreateView; before that it is null.
		return mGlobals;
	}
}
