/*
 * Shows each NoteEntity's text in a one-line row and reports row taps to an
 * IPalestraMensagensCaller. Views are recycled through a RecordHolder kept under the
 * palestra_container tag key, while the note itself sits in the container's unkeyed tag, so the
 * two never overwrite each other. setData replaces the list contents in place.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.NoteEntity;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.List;

public class PalestraMensagensAdapter extends ArrayAdapter<NoteEntity>{
	private LayoutInflater mInflater;
	private IPalestraMensagensCaller caller;
	
	public PalestraMensagensAdapter(Context context, ArrayList<NoteEntity> resource, IPalestraMensagensCaller caller) {
		super(context, R.layout.list_item_agenda, resource);
		this.data = resource;
		this.caller = caller;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class RecordHolder {
		public LinearLayout container;
		public TextView titulo;
	}
	
	private List<NoteEntity> data;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final NoteEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_palestra_mensagens, parent, false);			
			
			holder = new RecordHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.palestra_mensagens_container);
			holder.titulo = (TextView)view.findViewById(R.id.palestra_mensagens);
			
			// Created once per inflated row; it reads the tag at click time, and a tap on a row
			// whose tag is null is ignored.
			holder.container.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {											
					NoteEntity entity = (NoteEntity)v.getTag();
					if(entity != null)
						caller.onItemSelected(entity);
				}
			});			
			
			view.setTag(R.id.palestra_container, holder);														
		} else 
			holder = (RecordHolder) view.getTag(R.id.palestra_container);
		
		// the click listener reads the current note from the container's tag
		holder.container.setTag(item);
		// TextUtils.isEmpty covers both null and empty notes, so either is written as an empty
		// string.
		holder.titulo.setText(TextUtils.isEmpty(item.note) ? "" : item.note);
		
		return view;
	}
	
	/**
	 * Clears and refills the list that was passed to the constructor, then redraws; a null values
	 * makes addAll throw.
	 */
	public void setData(List<NoteEntity> values) {
		data.clear();
		data.addAll(values);		
		notifyDataSetChanged();	
	}
}
