/*
 * Shows a filterable list of categories, one row per entry, and reports a tapped category to the
 * IPostersCategoriaCaller given at construction. The rows come from mData, which starts as the
 * caller's list; mClone is a snapshot of mData taken in the constructor and again in setData. The
 * Filter searches that snapshot and swaps the matches into mData, so getCount, getItem and getView
 * always reflect the latest filter result.
 */
package br.com.garlavio.cbsoja.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.List;

public class PostersCategoriaAdapter extends ArrayAdapter<CategoryEntity> implements Filterable{

    private LayoutInflater mInflater;
    private List<CategoryEntity> mData;
    /**
     * Unfiltered copy of the rows; it is the only source performFiltering searches, so it must be
     * refreshed whenever the data changes.
     */
    private List<CategoryEntity> mClone;
    private IPostersCategoriaCaller mCaller;

    public PostersCategoriaAdapter(Context context, List<CategoryEntity> objects, IPostersCategoriaCaller call) {
        // No list is passed to ArrayAdapter, so the count and items come only from the overrides
        // below, which read mData.
        super(context, R.layout.list_item_posters_categoria);
        mData = objects;
        mCaller = call;
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        mClone = (List<CategoryEntity>)(((ArrayList<CategoryEntity>) mData).clone());
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryEntity item = this.getItem(position);
        FiltroHolder holder;

        // A row view is inflated and given its holder and click listener only once; recycled rows
        // reuse both.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_posters_categoria, parent, false);
            holder = new FiltroHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.posters_categoria_container);
            holder.descricao = (TextView) convertView.findViewById(R.id.posters_categoria_descricao);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked category is read from the container's tag, which getView rebinds
                    // on every call, so a recycled row reports the item it shows now.
                    CategoryEntity item = (CategoryEntity)v.getTag();
                    if(item != null){
                        mCaller.onItemSelected(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (FiltroHolder) convertView.getTag();
        }

        // The tag must be reset on every bind, or a recycled row would report the category of its
        // previous position.
        holder.container.setTag(item);
        // An empty or null title is shown as an empty string.
        holder.descricao.setText(!TextUtils.isEmpty(item.title)? item.title : "");
        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
        if(mData != null){
            CategoryEntity item = mData.get(position);
            if(item != null){
                return item;
            }
        }
        return null;
    }

    /**
     * Linear scan of the current, possibly filtered, rows by id; returns the first match, or null
     * if none matches.
     */
    public CategoryEntity getItem(long codigo){
        for (CategoryEntity categoria : mData) {
            if(categoria.id == codigo){
                return categoria;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position){
        if(mData != null){
            CategoryEntity item = mData.get(position);
            if(item != null){
                return item.id;
            }
        }
        // -1 stands for a null entry at that position; an out-of-range position still throws from
        // List.get.
        return -1;
    }

    /**
     * Replaces the rows in place and retakes the snapshot, so later filtering searches the new
     * data.
     */
    public void setData(List<CategoryEntity> newList){
        mData.clear();
        mData.addAll(newList);
        mClone = (List<CategoryEntity>)(((ArrayList<CategoryEntity>) mData).clone());
        notifyDataSetChanged();
    }

    public CategoryEntity getTag(int pos) {
        return mData != null? mData.get(pos): null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Filter getFilter() {
        Filter categoriasFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint,Filter.FilterResults results) {
                if (results.values != null) {
                    // Swaps in the result list, which is either a new filtered list or mClone
                    // itself, and redraws.
                    mData = (ArrayList<CategoryEntity>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercases with the default locale, as the DefaultLocale suppression allows; a
                // null constraint counts as empty.
                String searchValue = constraint == null? "" : constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                // Trim is used only to test for blank input; the untrimmed, lowercased text is
                // what gets matched, so "Soja" matches the title "Palestras de Soja".
                if (!TextUtils.isEmpty(searchValue.trim())) {
                    ArrayList<CategoryEntity> filteredList = new ArrayList<CategoryEntity>();
                    for (CategoryEntity categoria : mClone) {
                        // Case-insensitive substring match; each title in mClone must be non-null
                        // here.
                        if (categoria.title.toLowerCase().contains(searchValue)) {
                            filteredList.add(categoria);
                        }
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }else{
                    // A blank or null constraint restores every row from the snapshot.
                    filterResults.values = mClone;
                    filterResults.count = mClone.size();
                }
                return filterResults;
            }

            @Override
            public CharSequence convertResultToString (Object resultValue){
                return ((CategoryEntity)resultValue).title;
            }
        };
        return categoriasFilter;
    }


    public static class FiltroHolder {
        public RelativeLayout container;
        public TextView descricao;
        public CategoryEntity entity;
    }
}
