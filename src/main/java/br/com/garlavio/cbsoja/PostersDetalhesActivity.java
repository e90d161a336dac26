/*
 * Shows the details of the single poster passed in the "poster" extra. initActivity loads the
 * banner through ImageLoader when one is present, and fills the title, authors and description,
 * hiding each one that is empty. The up arrow finishes the activity directly; back also plays a
 * slide animation.
 */
package br.com.garlavio.cbsoja;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.PosterEntity;
import br.com.garlavio.mercosoja.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PostersDetalhesActivity extends ActionBarActivity {
    private PosterEntity mPoster = null;
    private ImageView img;
    private TextView titulo;
    private View vTitulo;
    private TextView autores;
    private View vAutores;
    private TextView descricao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posters_detalhes);

        // The extra must be present, because initActivity dereferences mPoster without a null
        // check.
        mPoster = (PosterEntity) getIntent().getSerializableExtra("poster");

        img = (ImageView)findViewById(R.id.poster_img);
        titulo = (TextView)findViewById(R.id.poster_titulo);
        vTitulo = findViewById(R.id.poster_view_titulo);
        autores = (TextView)findViewById(R.id.poster_autores);
        vAutores = findViewById(R.id.poster_view_autores);
        descricao = (TextView)findViewById(R.id.poster_descricao);

        initActivity();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initActivity() {
        if (mPoster.banner != null) {
            img.setVisibility(View.VISIBLE);
            // The image is requested by the banner's id through the ImageLoader singleton, which
            // has to be initialised before displayImage is called.
            ImageLoader.getInstance().displayImage(String.format("http://events.example/appApi/getImage?id=%s", mPoster.banner.id), img);
        } else {
            img.setVisibility(View.GONE);
        }
        setText(titulo, vTitulo, mPoster.title);
        setText(autores, vAutores, mPoster.authors);
        setText(descricao, null, mPoster.description);
    }

    /**
     * Shows the text, and the paired view v if given, when text is non-empty, and sets both to
     * GONE otherwise. A null v is allowed, as for the description, which has no paired view.
     */
    private void setText(TextView txt, View v, String text) {
        if (!TextUtils.isEmpty(text)) {
            txt.setText(text);
            txt.setVisibility(View.VISIBLE);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            // The text is also cleared, so a hidden field keeps no value from earlier.
            txt.setText("");
            txt.setVisibility(View.GONE);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow finishes without the slide animation that onBackPressed plays.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.swipe_left_to_right_fast_in, R.anim.swipe_left_to_right_fast_out);
    }
}
