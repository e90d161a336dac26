/*
 * Lists the posters of the one category passed in the "categoria" extra. The list is first filled
 * from the locally stored JSON for that category's id, then a ListPostersThread fetches fresh data
 * and listPostersOK replaces the adapter's items. A search field filters the adapter on each text
 * change and on the keyboard's search action. Tapping a poster opens PostersDetalhesActivity with
 * it.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.adapter.IPostersCaller;
import br.com.garlavio.cbsoja.adapter.PostersAdapter;
import br.com.garlavio.cbsoja.entity.CategoryEntity;
import br.com.garlavio.cbsoja.entity.PosterEntity;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.KeyboardHelper;
import br.com.garlavio.cbsoja.model.PostersModel;
import br.com.garlavio.cbsoja.thread.IListPostersCaller;
import br.com.garlavio.cbsoja.thread.ListPostersThread;
import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class PostersActivity extends ActionBarActivity implements IPostersCaller, IListPostersCaller {

    private Globals mGlobals;
    private CategoryEntity mCategoria;
    private ListView mList;
    private PostersAdapter mAdapter;
    private ListPostersThread mListThread;
    private EditText mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posters);

        mGlobals = (Globals)getApplicationContext();

        // The extra must be present, because its id names both the local file and the remote
        // request below.
        mCategoria = (CategoryEntity) getIntent().getSerializableExtra("categoria");
        mList = (ListView)findViewById(R.id.posters_list);

        // The adapter starts with an empty list, so the ListView is usable before any data is
        // loaded.
        mAdapter = new PostersAdapter(this, new ArrayList<PosterEntity>(), this);
        mList.setAdapter(mAdapter);

        // load local data
        JSONArray jresult = mGlobals.loadJSONArray(String.format(Globals.localFilePosters, mCategoria.id));
        if (jresult != null) {
            PostersModel posters = new PostersModel(jresult);
            if (posters != null && posters.list != null) {
                mAdapter.setData(posters.list);
            }
        }

        // get remote data
        mListThread = new ListPostersThread();
        // The remote fetch starts even when local data was shown; each callback clears mListThread
        // when it ends.
        mListThread.listPosters(this, mCategoria.id);

        mSearch = (EditText)findViewById(R.id.posters_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other editor actions return false so their
                // default handling goes on.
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
                // The filter runs on each keystroke, so the search action above only applies the
                // same filter again to the final text.
                mAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    public void onItemSelected(PosterEntity entity) {
        Intent intent = new Intent(this, PostersDetalhesActivity.class);
        intent.putExtra("poster", entity);
        startActivity(intent);
        // Slides in from the right; onBackPressed plays the opposite pair so the transition
        // reverses.
        overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void listPostersOK(PostersModel posters) {
        mListThread = null;
        // A null model or null list leaves the cached items in place.
        if (posters != null && posters.list != null) {
            mAdapter.setData(posters.list);
        }
    }

    @Override
    public void listPostersError(String msg) {
        mListThread = null;
        // The error is shown through the application object, which stays valid even if this
        // activity is finishing.
        mGlobals.toastError(msg);
    }

    @Override
    public void listPostersCanceled() {
        mListThread = null;
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.swipe_left_to_right_fast_in, R.anim.swipe_left_to_right_fast_out);
    }
}
