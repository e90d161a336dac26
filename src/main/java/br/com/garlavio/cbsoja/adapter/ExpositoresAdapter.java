/*
 * Binds ExpositorEntity items to rows showing the exhibitor's name and stand, and sends row taps
 * to the IExpositoresCaller. Each row's listener is created once and reads the exhibitor from the
 * row's tag, which is set again on every bind so recycled rows report their current item.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

public class ExpositoresAdapter extends ArrayAdapter<ExpositorEntity>{
	private LayoutInflater mInflater;
	private IExpositoresCaller caller;
	
	public ExpositoresAdapter(Context context, List<ExpositorEntity> resource, IExpositoresCaller caller) {
		super(context, R.layout.list_item_expositores, resource);
		// setData refills this same list object.
		this.data = resource;
		this.caller = caller;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class RecordHolder {
		public TextView nome;
		public TextView stand;
	}
	
	private List<ExpositorEntity> data;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExpositorEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_expositores, parent, false);			
			
			holder = new RecordHolder();
			holder.nome = (TextView)view.findViewById(R.id.expositores_nome);
			holder.stand = (TextView)view.findViewById(R.id.expositores_stand);
			
			view.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Here v is the row itself, which carries the exhibitor tag set at bind time.
					caller.onItemSelected((ExpositorEntity)v.getTag(R.id.expositores_nome));
				}
			});
			
			// The holder and the exhibitor are stored under different id keys on the same row.
			view.setTag(R.id.expositores_stand, holder);
		} else 
			holder = (RecordHolder) view.getTag(R.id.expositores_stand);
		
		view.setTag(R.id.expositores_nome, item);
		holder.nome.setText(item.name);
		// TextUtils.isEmpty treats null and "" alike, so the label is blank in both cases; with
		// eventNumber "12" it becomes the estande_ string, a space, and 12.
		holder.stand.setText(TextUtils.isEmpty(item.eventNumber) ? "" : caller.getContext().getString(R.string.estande_) + " " + item.eventNumber);
		
		return view;
	}
	
	public void setData(List<ExpositorEntity> values) {
		// Replaces the contents in place and then redraws the list.
		data.clear();
		data.addAll(values);		
		notifyDataSetChanged();	
	}
}
