/*
 * Fills each row of a news list from one NoticiaEntity and forwards taps to an INoticiasCaller.
 * Row views are reused: a RecordHolder caching the child views is stored on the row under the
 * noticias_container key, and each bind refreshes the tags the click listeners read, so a recycled
 * row reports its current item. Tapping the row passes the entity, and tapping the "saiba mais"
 * text passes the item's url, which is shown only when non-empty. setData swaps the list contents
 * in place and refreshes.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.NoticiaEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

public class NoticiasAdapter extends ArrayAdapter<NoticiaEntity>{
	private LayoutInflater mInflater;
	private INoticiasCaller caller;
	
	public NoticiasAdapter(Context context, List<NoticiaEntity> resource, INoticiasCaller caller) {
		super(context, R.layout.list_item_noticias, resource);		
		// The same list object is given to the superclass, so the in-place changes made by setData
		// reach both.
		this.data = resource;
		this.caller = caller;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class RecordHolder {
		public LinearLayout container;
		public ImageView icon;
		public TextView titulo;
		public TextView ha_quanto_tempo;
		public TextView dia;
		public TextView mes;
		public TextView texto;
		public TextView saiba_mais;
	}
	
	private List<NoticiaEntity> data;
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NoticiaEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_noticias, parent, false);			
			
			holder = new RecordHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.noticias_container);
			holder.icon = (ImageView)view.findViewById(R.id.noticias_logo);
			holder.titulo = (TextView)view.findViewById(R.id.noticias_titulo);
			holder.ha_quanto_tempo = (TextView)view.findViewById(R.id.noticias_ha_quanto_tempo);
			holder.dia = (TextView)view.findViewById(R.id.noticias_dia);
			holder.mes = (TextView)view.findViewById(R.id.noticias_mes);
			holder.texto = (TextView)view.findViewById(R.id.noticias_texto);
			holder.saiba_mais =  (TextView)view.findViewById(R.id.noticias_saiba_mais);					
			
			// Attached only when a row is first inflated; it looks up the entity at click time
			// instead of capturing item, which would go stale once the row is recycled for another
			// position.
			holder.container.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {					
					NoticiaEntity entity = (NoticiaEntity)v.getTag(R.id.noticias_titulo);
					if(entity != null)
						caller.onItemSelected(entity);
				}
			});
			
			holder.saiba_mais.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {					
					String tag = (String)v.getTag();
					if(!TextUtils.isEmpty(tag))
						caller.onSaibaMais(tag);
				}
			});
						
			view.setTag(R.id.noticias_container, holder);														
		} else 
			holder = (RecordHolder) view.getTag(R.id.noticias_container);
		
		// Must be refreshed on every bind, reused rows included, since both listeners depend on
		// the tags set here.
		holder.container.setTag(R.id.noticias_titulo, item);
		holder.titulo.setText(item.title);
		holder.ha_quanto_tempo.setText(item.ha_quanto_tempo);
		holder.dia.setText(item.dia);
		holder.mes.setText(item.mes);
		holder.texto.setText(item.message);
		// The url is stored even when null or empty; the saiba_mais listener ignores such tags.
		holder.saiba_mais.setTag(item.url);
		if(!TextUtils.isEmpty(item.url))
			holder.saiba_mais.setVisibility(View.VISIBLE);
		else
			holder.saiba_mais.setVisibility(View.GONE);
		
		return view;
	}
	
	/**
	 * values must not be null, since addAll would throw; the existing list is emptied before
	 * copying, then the list view is redrawn.
	 */
	public void setData(List<NoticiaEntity> values) {
		data.clear();
		data.addAll(values);		
		notifyDataSetChanged();	
	}
}
