/*
 * Builds talk rows directly into a given LinearLayout, one inflated view per item, with no view
 * recycling; the rows look and behave like the list adapter's, including the star toggle that
 * reports a position and new favourite state to IPalestrasCaller. loadView discards every child
 * and rebuilds them all from values, and setData and removeData both end by calling it, so each
 * data change redraws the whole layout.
 */
package br.com.garlavio.cbsoja.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

public class PalestrasFilhasAdapter{	
	private LinearLayout linearLayout;
	private IPalestrasCaller caller;
	/**
	 * Null until setData is first called; while it is null, loadView leaves the layout empty.
	 */
	private List<PalestraHorariosEntity> values;
	private LayoutInflater inflater;
	private final Context context;
	
	public PalestrasFilhasAdapter(Context _context, IPalestrasCaller caller, LinearLayout linearLayout, List<PalestraHorariosEntity> values) {
		this.context = _context;		
		this.caller = caller; 		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.linearLayout = linearLayout;		
	}
	
	static class RecordHolder {
		public LinearLayout container;
		public TextView hora;
		public TextView titulo;
		public TextView local;
		public ImageView importante;
		public View divider;
	}	
	
	/**
	 * Removing all children first means repeated calls never duplicate rows; a null linearLayout
	 * makes the call do nothing.
	 */
	@SuppressLint("InflateParams")
	public void loadView(){
		if(linearLayout != null){
			linearLayout.removeAllViews();
			if(values != null){
				for (int i = 0; i < values.size(); i++) {
					final PalestraHorariosEntity item = values.get(i);
					// Inflated with no parent, so the row root's parent-dependent layout
					// attributes are not applied; addView below gives it the LinearLayout's
					// default parameters.
					View view = inflater.inflate(R.layout.list_item_palestras, null, false);
					RecordHolder holder = new RecordHolder();
					holder.container = (LinearLayout) view.findViewById(R.id.palestra_container);
					holder.container.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {											
							PalestraHorariosEntity entity = (PalestraHorariosEntity)v.getTag(R.id.palestra_titulo);
							if(entity != null)
								caller.onItemSelected(entity);
						}
					});
					holder.hora = (TextView)view.findViewById(R.id.palestra_hora);
					holder.titulo = (TextView)view.findViewById(R.id.palestra_titulo);
					holder.local = (TextView)view.findViewById(R.id.palestra_stand);		
					holder.importante = (ImageView)view.findViewById(R.id.palestra_important);
					holder.importante.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {
							ImageView imp = (ImageView)v;
							if(imp != null){
								Integer position = (Integer)imp.getTag(R.id.palestra_stand);
								Boolean agendado = (Boolean)imp.getTag(R.id.palestra_important);					
								if(agendado != null && position != null){
									boolean importante = agendado ? false : true;
									imp.setImageDrawable((context.getResources().getDrawable(importante ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important)));
									imp.setTag(R.id.palestra_important, importante);					
									caller.onAgendarPalestra(position, importante);
								}					
							}		
						}
					});		
					holder.divider = view.findViewById(R.id.palestra_view_divider);
					holder.container.setTag(R.id.palestra_titulo, item);
					holder.hora.setText(item.hora);
					holder.titulo.setText(item.title);
					holder.local.setText(item.eventNumber);
					holder.importante.setTag(R.id.palestra_important, item.favorito);
					// Stores the loop index, so the position reported to onAgendarPalestra is the
					// item's index in values, for example 2 for the third row.
					holder.importante.setTag(R.id.palestra_stand, i);
					holder.importante.setImageDrawable(context.getResources().getDrawable(item.favorito ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important));				
					
					// Every row's divider is made visible, the last one included.
					holder.divider.setVisibility(View.VISIBLE);
					
					view.setTag(holder);
					linearLayout.addView(view);
				}
			}
		}
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up at the next loadView.
	 */
	public List<PalestraHorariosEntity> getData(){
		return values;
	}

	
	/**
	 * The first call keeps a reference to the caller's list; later calls clear and refill that
	 * same list, so the list first passed in is changed by them.
	 */
	public void setData(List<PalestraHorariosEntity> values) {
		if(this.values != null){
			this.values.clear();
			this.values.addAll(values);
		}
		else
			this.values = values;
		
		this.loadView();
	}
	
	/**
	 * Leaves the layout empty after the redraw; with values still null it only clears the layout.
	 */
	public void removeData() {
		if(this.values != null)
			this.values.clear();
		this.loadView();
	}
}
