/*
 * Binds scheduled talks to list rows showing the time, title, event number and a star that marks
 * the talk as a favourite. Row taps pass the entity to IPalestrasCaller.onItemSelected. Tapping
 * the star flips the state stored on the star itself, redraws the icon at once and reports the row
 * position and new state through onAgendarPalestra. Each bind resets the star from item.favorito,
 * so unless the caller updates that field, a recycled or redrawn row shows the old state.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

public class PalestrasAdapter extends ArrayAdapter<PalestraHorariosEntity>{
	private LayoutInflater mInflater;
	private IPalestrasCaller caller;
	/**
	 * Kept to load the star drawables from resources, both at bind time and inside the star's
	 * listener.
	 */
	private Context context;
	
	public PalestrasAdapter(Context context, List<PalestraHorariosEntity> resource, IPalestrasCaller caller) {
		super(context, R.layout.list_item_palestras, resource);
		this.data = resource;
		this.caller = caller;
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class RecordHolder {
		public LinearLayout container;
		public TextView hora;
		public TextView titulo;
		public TextView local;
		public ImageView importante;
	}
	
	private List<PalestraHorariosEntity> data;
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PalestraHorariosEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_palestras, parent, false);			
			
			holder = new RecordHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.palestra_container);
			holder.hora = (TextView)view.findViewById(R.id.palestra_hora);
			holder.titulo = (TextView)view.findViewById(R.id.palestra_titulo);
			holder.local = (TextView)view.findViewById(R.id.palestra_stand);
			holder.importante =  (ImageView)view.findViewById(R.id.palestra_important);																					
			
			holder.container.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {											
					PalestraHorariosEntity entity = (PalestraHorariosEntity)v.getTag(R.id.palestra_titulo);
					if(entity != null)
						caller.onItemSelected(entity);
				}
			});
			
			holder.importante.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					ImageView imp = (ImageView)v;
					if(imp != null){
						// Reads the position stored at bind time rather than the enclosing
						// parameter, because this listener was created for whichever item first
						// used the row.
						Integer position = (Integer)imp.getTag(R.id.palestra_stand);
						Boolean agendado = (Boolean)imp.getTag(R.id.palestra_important);					
						if(agendado != null && position != null){
							// Inverts the stored flag: a talk tagged true becomes false and gets
							// the not-important icon, and one tagged false becomes true.
							boolean importante = agendado ? false : true;
							imp.setImageDrawable((context.getResources().getDrawable(importante ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important)));
							// Updating the tag makes a second tap toggle back from the new state.
							imp.setTag(R.id.palestra_important, importante);					
							caller.onAgendarPalestra(position, importante);
						}					
					}		
				}
			});						
			
			view.setTag(R.id.palestra_container, holder);														
		} else 
			holder = (RecordHolder) view.getTag(R.id.palestra_container);
		
		holder.container.setTag(R.id.palestra_titulo, item);
		holder.hora.setText(item.hora);
		holder.titulo.setText(item.title);
		holder.local.setText(item.eventNumber);
		
		holder.importante.setTag(R.id.palestra_important, item.favorito);
		// The star's tags hold what its listener needs: the favourite flag under
		// palestra_important and the row position under palestra_stand.
		holder.importante.setTag(R.id.palestra_stand, position);
		holder.importante.setImageDrawable(context.getResources().getDrawable(item.favorito ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important));
		
		return view;
	}
}
