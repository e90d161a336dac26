/*
 * Shows the details of one exhibitor, which arrives in the launching intent as the serializable
 * "expositor" extra. onCreate loads the optional banner image and fills name, site, e-mail, phone,
 * stand and description through setText, which hides any empty field along with its companion
 * view. The Up button finishes the activity, and Back plays a left-to-right slide on exit.
 */
package br.com.garlavio.cbsoja;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.ExpositorEntity;
import br.com.garlavio.mercosoja.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpositorActivity extends ActionBarActivity {
	
	private ExpositorEntity mExpositor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_expositor);
		
		// Data
		mExpositor = (ExpositorEntity)this.getIntent().getSerializableExtra("expositor");
		
		// Banner
		ImageView img = (ImageView)this.findViewById(R.id.expositor_img);
		// With no banner the image view is set to GONE, so it takes no layout space.
		if (mExpositor.banner != null) {
			img.setVisibility(View.VISIBLE);
			// The shared ImageLoader fetches the image in the background and puts the banner id
			// into the query string of the URL.
			ImageLoader.getInstance().displayImage(String.format("http://images.example/appApi/getImage?id=%s", mExpositor.banner.id), img);
		} else {
			img.setVisibility(View.GONE);
		}
		
		// Nome
		TextView name = (TextView) this.findViewById(R.id.expositor_nome);
		View vname = this.findViewById(R.id.expositor_view_nome);
		setText(name, vname, mExpositor.name);
		
		// Site
		TextView site = (TextView) this.findViewById(R.id.expositor_site);
		View vsite = this.findViewById(R.id.expositor_view_site);
		setText(site, vsite, mExpositor.webSite);
		
		// E-Mail
		TextView email = (TextView) this.findViewById(R.id.expositor_email);
		View vemail = this.findViewById(R.id.expositor_view_email);
		setText(email, vemail, mExpositor.email);
		
		// Telefone
		TextView phone = (TextView) this.findViewById(R.id.expositor_telefone);
		View vphone = this.findViewById(R.id.expositor_view_telefone);
		setText(phone, vphone, mExpositor.phone);
		
		// Estande
		String dstand = TextUtils.isEmpty(mExpositor.eventNumber) ? "" : getString(R.string.estande_) + " " + mExpositor.eventNumber;
		TextView stand = (TextView) this.findViewById(R.id.expositor_stand);
		View vstand = this.findViewById(R.id.expositor_view_stant);
		setText(stand, vstand, dstand);
		
		// Descricao
		TextView description = (TextView) this.findViewById(R.id.expositor_descricao);
		// The description has no companion view, so null is passed and only the text view is
		// hidden.
		setText(description, null, mExpositor.description);
		
		// ActionBar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}
	
	/**
	 * A non-empty str is shown. A null or empty str hides txt and also v when v is given. Nothing
	 * here makes a view visible again, so this relies on being called once per freshly inflated
	 * layout.
	 */
	private void setText(TextView txt, View v, String str) {
		if (!TextUtils.isEmpty(str)) {
			txt.setText(str);
		} else {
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; returning true still lets the empty menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		
		int id = item.getItemId();
		
        // ActionBar
		if (id == android.R.id.home) {
			this.finish();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the animation applies to the finish it triggers. It
		// reverses the right-to-left slide the list uses when it opens this screen.
		this.overridePendingTransition(R.anim.swipe_left_to_right_fast_in, R.anim.swipe_left_to_right_fast_out);
	}
	
}
