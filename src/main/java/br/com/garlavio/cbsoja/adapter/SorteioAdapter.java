/*
 * Renders each PatrocinadorEntity as a row with a logo, name and site, and calls
 * ISorteioCaller.onItemSelected when a row's container is tapped. The same list goes to
 * ArrayAdapter and to the data field, so the base class count and getView stay in step. Row state
 * lives in keyed view tags: the holder sits on the row view and the bound item sits on the
 * container.
 */
package br.com.garlavio.cbsoja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PatrocinadorEntity;
import br.com.garlavio.mercosoja.R;

import java.util.List;

public class SorteioAdapter extends ArrayAdapter<PatrocinadorEntity> {

    private Context context;
    private LayoutInflater mInflater;
    private List<PatrocinadorEntity> data;
    private ISorteioCaller caller;

    public SorteioAdapter(Context context, List<PatrocinadorEntity> data, ISorteioCaller caller) {
        super(context, R.layout.list_item_sorteio, data);
        this.data = data;
        this.caller = caller;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads straight from the shared list, which is the same one ArrayAdapter counts.
        PatrocinadorEntity item = data.get(position);
        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_sorteio, parent, false);
            holder = new RecordHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.sorteio_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.sorteio_logo);
            holder.name = (TextView) convertView.findViewById(R.id.sorteio_nome);
            holder.site = (TextView) convertView.findViewById(R.id.sorteio_site);

            // Built once per inflated row; it resolves the item from the tag at click time, so
            // recycled rows report their current item.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatrocinadorEntity item = (PatrocinadorEntity) v.getTag(R.id.sorteio_nome);
                    if(item != null){
                        caller.onItemSelected(item);
                    }
                }
            });

            // The tags are keyed by resource ids, so the holder and the item never overwrite each
            // other.
            convertView.setTag(R.id.sorteio_container, holder);
        } else {
            holder = (RecordHolder) convertView.getTag(R.id.sorteio_container);
        }

        setImage(item.id, holder.icon);

        // Rebound on every call so the click listener sees the item for this position.
        holder.container.setTag(R.id.sorteio_nome, item);
        holder.name.setText(item.nome);
        holder.site.setText(item.site);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    private void setImage(long idPatrocinador, ImageView icon){
        // Every row gets the same fixed logo; Resources.getDrawable(int) is deprecated, hence the
        // suppression.
        int icone = R.drawable.garlavio_logo;
        icon.setImageDrawable(this.context.getResources().getDrawable(icone));
    }


    static class RecordHolder {
        public ImageView icon;
        public TextView site;
        public TextView name;
        public LinearLayout container;
    }
}
