/*
 * Lists the poster categories and opens PostersActivity for the one the user taps. The list is
 * first filled from locally stored JSON, then a ListCategoryThread fetches fresh data and
 * listCategoryOK replaces the adapter's items. A search field filters the adapter on each text
 * change and again on the keyboard's search action. Errors from the fetch are shown as a toast,
 * while cancellation only clears the thread field.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.adapter.IPostersCategoriaCaller;
import br.com.garlavio.cbsoja.adapter.PostersCategoriaAdapter;
import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.model.CategoryModel;
import br.com.garlavio.cbsoja.thread.IListCategoryCaller;
import br.com.garlavio.cbsoja.thread.ListCategoryThread;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class PostersCategoriasFragment extends Fragment implements IPostersCategoriaCaller, IListCategoryCaller {

    private Globals mGlobals;
    private ListView mList;
    private PostersCategoriaAdapter mAdapter;
    private ListCategoryThread mListThread;
    private EditText mSearch;

    public PostersCategoriasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_posters_categoria, container, false);

        ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.posters));

        mGlobals = (Globals)getActivity().getApplicationContext();

        mList = (ListView)rootView.findViewById(R.id.posters_categoria_list);

        // The adapter starts with an empty list, so the ListView can be set up before any data
        // arrives.
        mAdapter = new PostersCategoriaAdapter(getActivity(), new ArrayList<CategoryEntity>(), this);
        mList.setAdapter(mAdapter);

        // load local data
        JSONArray jresult = mGlobals.loadJSONArray(String.format(Globals.localFileCategory, CategoryEntity.POSTERS));
        if (jresult != null) {
            CategoryModel categorias = new CategoryModel(jresult);
            if (categorias != null && categorias.list != null) {
                mAdapter.setData(categorias.list);
            }
        }

        // get remote data
        mListThread = new ListCategoryThread();
        // The fetch starts whether or not cached categories were found; whichever callback ends it
        // sets mListThread back to null.
        mListThread.listCategory(this, CategoryEntity.POSTERS);

        mSearch = (EditText)rootView.findViewById(R.id.posters_categoria_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions lets the
                // editor handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mAdapter.getFilter().filter(v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The filter runs on every keystroke, so the list narrows while the user types and
                // an empty field passes an empty constraint.
                mAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        return rootView;
    }

    @Override
    public void onItemSelected(CategoryEntity entity) {
        Intent intent = new Intent(getActivity(), PostersActivity.class);
        // The key "categoria" is the one PostersActivity reads, and the entity travels as
        // Serializable, so the two must change together.
        intent.putExtra("categoria", entity);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void listCategoryOK(CategoryModel categorias) {
        mListThread = null;
        // A null model or null list keeps whatever the cache already put on screen.
        if (categorias != null && categorias.list != null) {
            mAdapter.setData(categorias.list);
        }
    }

    @Override
    public void listCategoryError(String msg) {
        mListThread = null;
        mGlobals.toastError(msg);
    }

    @Override
    public void listCategoryCanceled() {
        mListThread = null;
    }

    @Override
    public void onSessionExpired() {
    }
}
