/*
 * Shows the sponsor logos and opens a fixed web address when one is tapped. Each ImageView in the
 * layout gets its own click listener, and all of them go through openSite, which hands the address
 * to whatever app handles ACTION_VIEW for that URI.
 */
package br.com.garlavio.cbsoja;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.garlavio.mercosoja.R;

public class PatrocinadoresFragment extends Fragment {

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Every id looked up below must exist in fragment_patrocinadores and be an ImageView, or
        // the cast or the listener call fails.
        View rootView = inflater.inflate(R.layout.fragment_patrocinadores, container, false);
        
        ((ImageView)rootView.findViewById(R.id.dow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.dowagro.com/br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.syngenta)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.syngenta.com/country/br/pt/Pages/home.aspx");
			}
		});
        ((ImageView)rootView.findViewById(R.id.basf)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("https://www.basf.com/br/pt.html");
			}
		});
        ((ImageView)rootView.findViewById(R.id.bayer)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.bayer.com.br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.stoller)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.stoller.com.br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.cnpq)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.cnpq.br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.floripa_convention)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://floripaconvention.com.br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.faped)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.faped.org.br/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.fb)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.fbeventos.com/");
			}
		});
        ((ImageView)rootView.findViewById(R.id.embrapa)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	openSite("http://www.embrapa.br/");
			}
		});
        
        return rootView;
    }


    private void openSite(String link) {
    	String site = null;
		if (!link.startsWith("http://") && !link.startsWith("https://")) {
			site = "http://" + link;
		} else {
			site = link;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(site));
		startActivity(intent);
    }
}
