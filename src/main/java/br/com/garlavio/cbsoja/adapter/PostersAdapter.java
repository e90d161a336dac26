/*
 * Lists posters with title, authors and event number, and filters them by a case-insensitive text
 * search. mData holds the rows currently shown and mClone a snapshot of the full data that each
 * filter pass searches; setData refreshes both. The superclass gets no list, so getCount, getItem
 * and getItemId read mData instead, and a finished filter swaps mData for its result list before
 * redrawing. Row taps hand the bound entity to IPostersCaller.
 */
package br.com.garlavio.cbsoja.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PosterEntity;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.List;

public class PostersAdapter extends ArrayAdapter<PosterEntity> implements Filterable {
	
	private LayoutInflater mInflater;
	private List<PosterEntity> mData;
	private List<PosterEntity> mClone;
	private IPostersCaller mCaller;
	
	/**
	 * Returns the poster's own id, or -1 when the slot holds null; a position outside mData
	 * throws.
	 */
	@Override
	public long getItemId(int position) {
		if(mData != null){
			PosterEntity entity = mData.get(position);
			if(entity!= null)
				return entity.id;
		}
		
		return -1;
	}
	
	/**
	 * Linear search by poster id over the rows shown, returning null when none matches; pass a
	 * long, since an int argument picks the position-based overload below.
	 */
	public PosterEntity getItem(long codigo) {		
		for (PosterEntity poster : mData) {
			if(poster.id == codigo)
				return poster;
		}
		return null;
	}
	
	@Override
	public PosterEntity getItem(int position) {
		if(mData != null){
			PosterEntity entity = mData.get(position);
			if(entity!= null)
				return entity;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	public PostersAdapter(Context context, List<PosterEntity> objects, IPostersCaller caller) {
		// No list is given to the superclass, so its own storage stays empty and item lookups go
		// through the overrides reading mData.
		super(context, R.layout.list_item_posters);
		this.mData = objects;
		this.mCaller = caller;
		// The cast requires objects to be an ArrayList, or a ClassCastException is thrown here.
		// The clone is a separate list, so later changes to mData's membership do not alter the
		// filter's source.
		this.mClone = (List<PosterEntity>)((ArrayList<PosterEntity>)mData).clone();
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public static class FiltroHolder{
		public TextView descricao, autor, numero;
		public RelativeLayout container;
		public PosterEntity entity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PosterEntity item = getItem(position);
		View view = convertView;
		FiltroHolder holder;
				
		if (view == null) {
			
			view = mInflater.inflate(R.layout.list_item_posters, parent, false);			
			
			holder = new FiltroHolder();			
			holder.descricao = (TextView)view.findViewById(R.id.posters_descricao);
			holder.autor = (TextView)view.findViewById(R.id.posters_autor);
			holder.numero = (TextView)view.findViewById(R.id.posters_numero);
			view.setTag(holder);					
		} else {
			holder = (FiltroHolder) view.getTag();			
		}
		holder.entity = item;
		holder.descricao.setText(!TextUtils.isEmpty(item.title) ? item.title : "");
		holder.autor.setText(!TextUtils.isEmpty(item.authors) ? item.authors : "");
		holder.numero.setText(!TextUtils.isEmpty(item.eventNumber) ? item.eventNumber : "");		
		
		// Set on every bind; it reads the holder from the tag, so the entity reported is the one
		// bound most recently to this row.
		view.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				FiltroHolder fholder = (FiltroHolder)v.getTag();
				
				if(fholder != null)
					mCaller.onItemSelected(fholder.entity);
			}
		});
		
		return view;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	
	@SuppressWarnings("unchecked")
	public void setData(List<PosterEntity> newList) {
		mData.clear();
		mData.addAll(newList);
		// Re-snapshots so later searches run over the new data.
		mClone = (List<PosterEntity>)((ArrayList<PosterEntity>)mData).clone();
		notifyDataSetChanged();
	}
	
	public PosterEntity getTag(int index){
		return mData != null ? mData.get(index) : null;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public Filter getFilter() {
		Filter postersFilter = new Filter() {
	        
			@SuppressWarnings("unchecked")
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            if (results.values!=null) {	            	
	            	// After filtering, mData refers to the result list. With a blank query, that
	            	// is a copy of mClone, so setData never clears the list a filter pass reads.
	            	mData = (ArrayList<PosterEntity>) results.values;
	            	notifyDataSetChanged();
	            }	            
	        }

	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {	            
	            // Runs on a background thread, with publishResults on the UI thread. A non-blank
	            // query is lower-cased but not trimmed: "RUST" becomes "rust" and matches a title
	            // such as "Soybean Rust", while " rust" must match including its leading space.
	            final String searchValue = constraint == null ? "" : constraint.toString().toLowerCase();	            
	            FilterResults filterResults = new FilterResults();
	            
	            // A query that is null, empty or only whitespace returns a copy of the full
	            // snapshot.
	            if(!TextUtils.isEmpty(searchValue.trim())) {	            
	            	ArrayList<PosterEntity> filteredList = new ArrayList<PosterEntity>();
		            for (PosterEntity poster : mClone) {
		            	// Both authors and title must be non-null, or toLowerCase throws.
		            	if (poster.authors.toLowerCase().contains(searchValue) || poster.title.toLowerCase().contains(searchValue)) {
		                    filteredList.add(poster);
		                }
		            }
		            filterResults.values = filteredList;	        
		            filterResults.count = filteredList.size();
		            return filterResults;	
	            }else{
	            	filterResults.values = new ArrayList<PosterEntity>(mClone);	        
		            filterResults.count = mClone.size();
		            return filterResults;
	            }	            
	        }
	        
	        @Override
	        public CharSequence convertResultToString(Object resultValue) {
	        	return ((PosterEntity)resultValue).authors;
	        }	    
	    };
	    
	    return postersFilter;
	}
}
