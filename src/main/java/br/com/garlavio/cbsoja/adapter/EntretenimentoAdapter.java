/*
 * Binds PlacesEntity items to list_item_entretenimento rows that show name and address, with
 * tappable phone, map and site views. The listeners are created once per inflated row and read the
 * place from a tag on the row view, and that tag is set again on every bind. This way a recycled
 * row hands the IEntretenimentoCaller the place it now shows. setData replaces the list contents
 * in place.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PlacesEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

/**
 * Place rows with phone, map and site actions. Every action reads the place from the row's tag.
 */
public class EntretenimentoAdapter extends ArrayAdapter<PlacesEntity>{
	private LayoutInflater mInflater;
	private IEntretenimentoCaller caller;
	
	public EntretenimentoAdapter(Context context, List<PlacesEntity> resource, IEntretenimentoCaller caller) {
		super(context, R.layout.list_item_entretenimento, resource);
		// setData refills this same list object and then notifies.
		this.data = resource;
		this.caller = caller;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the row's child views so lookups happen only when a row is inflated.
	 */
	static class RecordHolder {
		public TextView nome;
		public TextView endereco;
		public TextView telefone;
		public TextView mapa;
		public TextView site;
	}
	
	private List<PlacesEntity> data;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlacesEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_entretenimento, parent, false);			
			
			holder = new RecordHolder();
			holder.nome = (TextView)view.findViewById(R.id.entretenimento_nome);
			holder.endereco = (TextView)view.findViewById(R.id.entretenimento_endereco);
			holder.telefone = (TextView)view.findViewById(R.id.entretenimento_telefone);
			holder.mapa = (TextView)view.findViewById(R.id.entretenimento_mapa);
			holder.site = (TextView)view.findViewById(R.id.entretenimento_site);
			
			// The child listeners receive the child view, so the row is captured here to reach the
			// place tag that lives on it.
			final View row = view;
			view.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The whole row is tappable, and the phone, map and site views have their own
					// listeners.
					caller.onItemSelected((PlacesEntity)row.getTag(R.id.entretenimento_nome));
				}
			});
			holder.telefone.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					caller.onPhone((PlacesEntity)row.getTag(R.id.entretenimento_nome));
				}
			});
			holder.mapa.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					caller.onMaps((PlacesEntity)row.getTag(R.id.entretenimento_nome));
				}
			});
			holder.site.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					caller.onSite((PlacesEntity)row.getTag(R.id.entretenimento_nome));
				}
			});
			
			// The holder and the place use different id keys, so both tags can sit on one view.
			view.setTag(R.id.entretenimento_endereco, holder);
		} else 
			holder = (RecordHolder) view.getTag(R.id.entretenimento_endereco);
		
		// Set on every bind, including recycled rows, so the listeners created once above always
		// find the place this row shows now.
		view.setTag(R.id.entretenimento_nome, item);
		holder.nome.setText(item.name);
		// Only name and address come from the item; the phone, map and site views keep the text
		// the layout gives them.
		holder.endereco.setText(item.endereco);
		
		return view;
	}
	
	public void setData(List<PlacesEntity> values) {
		// Replaces the contents in place and then redraws the list.
		data.clear();
		data.addAll(values);		
		notifyDataSetChanged();	
	}
}
