/*
 * Binds AgendaEntity items to list_item_agenda rows, where a header row shows only the day and
 * month, and a lecture row shows time, title, speaker and place. Each row's listeners are created
 * once, when the row is inflated, and read the item from view tags set on every bind, so recycled
 * rows report the item they currently show. Taps go to the IAgendaCaller: the lecture row, the
 * reminder icon and the star, which passes the position and the inverted favorite state. setData
 * refills the same list in place and asks the list to redraw.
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

import br.com.garlavio.cbsoja.entity.AgendaEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

/**
 * Day headers and lecture rows of an agenda. In social mode each lecture row also carries the
 * favorite star.
 */
public class AgendaAdapter extends ArrayAdapter<AgendaEntity>{
	private LayoutInflater mInflater;
	/**
	 * Receives every tap from the rows.
	 */
	private IAgendaCaller caller;
	private Context context;
	/**
	 * When false, the star is hidden on every lecture row.
	 */
	private boolean social;
	
	public AgendaAdapter(Context context, List<AgendaEntity> resource, IAgendaCaller caller) {
		// Defaults to non-social mode, with no star.
		this(context, resource, caller, false);
	}
	
	public AgendaAdapter(Context context, List<AgendaEntity> resource, IAgendaCaller caller, boolean social) {
		super(context, R.layout.list_item_agenda, resource);
		// setData clears and refills this same list object instead of swapping in a new one.
		this.data = resource;
		this.caller = caller;
		this.context = context;
		this.social = social;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	static class RecordHolder {
		public LinearLayout containerDia;
		public LinearLayout container;
		public TextView dia;
		public TextView mes;
		public TextView hora;
		public TextView titulo;
		public TextView palestrante;
		public TextView local;
		public ImageView alerta;
		public ImageView favorito;
	}
	
	private List<AgendaEntity> data;
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AgendaEntity item = data.get(position);
		View view = convertView;
		RecordHolder holder;
				
		if (view == null) {			
			view = mInflater.inflate(R.layout.list_item_agenda, parent, false);			
			
			holder = new RecordHolder();
			holder.containerDia = (LinearLayout) view.findViewById(R.id.agenda_container_dia);
			holder.container = (LinearLayout) view.findViewById(R.id.agenda_container_palestra);
			holder.dia = (TextView)view.findViewById(R.id.agenda_dia);
			holder.mes = (TextView)view.findViewById(R.id.agenda_mes);
			holder.hora = (TextView)view.findViewById(R.id.agenda_hora);
			holder.titulo = (TextView)view.findViewById(R.id.agenda_titulo);
			holder.palestrante = (TextView)view.findViewById(R.id.agenda_palestrante);
			holder.local = (TextView)view.findViewById(R.id.agenda_local);
			holder.alerta = (ImageView)view.findViewById(R.id.agenda_alerta);
			holder.favorito = (ImageView)view.findViewById(R.id.agenda_favorito);
			
			holder.container.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The tag is the item bound in the lecture branch below, so a tap reports the
					// current entity.
					caller.onItemSelected((AgendaEntity)v.getTag());
				}
			});
			
			holder.alerta.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					caller.onAlert((AgendaEntity)v.getTag());
				}
			});
			
			// The position and the current state are read back from the tags, so a recycled row
			// reports the item it shows now.
			holder.favorito.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AgendaEntity entity = (AgendaEntity)v.getTag(R.id.agenda_favorito);
					caller.onFavoritar((Integer)v.getTag(R.id.agenda_titulo), !entity.palestra.favorito);
				}
			});
			
			// The holder is stored under an id key, because the child views already use their own
			// tags for items and positions.
			view.setTag(R.id.agenda_container_palestra, holder);
		} else 
			holder = (RecordHolder) view.getTag(R.id.agenda_container_palestra);
		
		// A header has no lecture: only the day and month are shown.
		if (item.palestra == null) {
			holder.containerDia.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.GONE);
			holder.dia.setText(item.dia);
			holder.mes.setText(item.mes);
		} else {
			holder.containerDia.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			// Kept up to date for the container's click listener, which reads the item back from
			// this tag.
			holder.container.setTag(item);
			holder.hora.setText(item.hora);
			holder.titulo.setText(item.titulo);
			holder.palestrante.setText(item.palestrante);
			holder.local.setText(item.local);
			
			// The reminder belongs to a favorite, so its icon shows only then.
			holder.alerta.setTag(item);
			holder.alerta.setVisibility(item.palestra.favorito ? View.VISIBLE : View.GONE);
			
			holder.favorito.setTag(R.id.agenda_favorito, item);
			// The position is stored as an Integer. For a row at position 4 whose lecture is
			// already a favorite, a tap calls onFavoritar(4, false).
			holder.favorito.setTag(R.id.agenda_titulo, position);
			holder.favorito.setVisibility(social ? View.VISIBLE : View.GONE);
			// A filled star marks a favorite and an empty star any other lecture.
			holder.favorito.setImageDrawable(context.getResources().getDrawable(item.palestra.favorito ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important));
		}
		
		return view;
	}
	
	public void setData(List<AgendaEntity> values) {
		// Replaces the contents in place; the notify call then makes the list redraw with the new
		// rows.
		data.clear();
		data.addAll(values);		
		notifyDataSetChanged();	
	}
}
