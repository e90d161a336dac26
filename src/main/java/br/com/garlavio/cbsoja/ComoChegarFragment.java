/*
 * Shows a directions page: HTML text built from string resources, and a map image that opens GPS
 * navigation to the venue address when tapped.
 */
package br.com.garlavio.cbsoja;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.helpers.NavegacaoGps;
import br.com.garlavio.mercosoja.R;

public class ComoChegarFragment extends Fragment {
	
	private ImageView mMapa;
	
	public ComoChegarFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_como_chegar, container, false);
        
        TextView texto = (TextView) rootView.findViewById(R.id.como_chegar_texto);
        // Html.fromHtml renders the h1, p and strong tags; the div class attributes have no effect
        // in a TextView.
        texto.setText(Html.fromHtml("<div class=\"span12 cbsoja-page-title\"><h1>" + getString(R.string.como_chegar_1) + "</h1></div>"
        							+ "<div class=\"item-page\">"
        							+ "<p>" + getString(R.string.como_chegar_2) + " "
        							    + getString(R.string.como_chegar_3)
        							    + getString(R.string.como_chegar_4) + "</p>"
									+ "<p>" + getString(R.string.como_chegar_5) + "</p>"
									+ "<p><strong>" + getString(R.string.como_chegar_6) + "</strong>"
									    + getString(R.string.como_chegar_7) + "</p></div>"));
        
        mMapa = (ImageView) rootView.findViewById(R.id.como_chegar_mapa);
        mMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The destination is built from five string resources, so the address can change
				// without code changes.
				NavegacaoGps.openNavegacaoGps(getActivity(), getString(R.string.endereco_av_governador_gustavo_richard),
															 getString(R.string.bairro_centro),
															 getString(R.string.cidade_florianopolis),
															 getString(R.string.uf_sc),
															 getString(R.string.cep_sc));
			}
		});
        
        return rootView;
	}
	
}
