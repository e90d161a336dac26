/*
 * Shows the institutional presentation. It builds one HTML string from localized string resources,
 * with a heading, paragraphs and bold fragments, and renders it into a single TextView through
 * Html.fromHtml.
 */
package br.com.garlavio.cbsoja;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.garlavio.mercosoja.R;

public class InstitucionalFragment extends Fragment {
	
	//
	// Fragment life cycle
	//

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_institucional, container, false);
		
		TextView tv = (TextView) rootView.findViewById(R.id.institucional);
		// Html.fromHtml ignores the class attributes; only tags such as h1, p and strong shape the
		// result. The resource strings are inserted as-is, so any markup inside them is
		// interpreted as well.
		String text = "<div class=\"span12 cbsoja-page-title\">"
		+ "<h1>" + getString(R.string.apresentacao) + "</h1>"
		+ "</div>"
		+ "<div class=\"item-page\">"
		+ "<p>"	+ getString(R.string.institucional1) + "<strong>" + getString(R.string.institucional2) + "</strong>" + "</p>"
		+ "<p>" + getString(R.string.institucional3) + "</p>"
		+ "<p>" + getString(R.string.institucional4) + "<strong>" + getString(R.string.institucional5) + "</strong>" + getString(R.string.institucional6) + "</p>"
		+ "<p>" + getString(R.string.institucional7) + "</p>"
		+ "<p>" + getString(R.string.institucional8) + "</p>"
		+ "<p>" + getString(R.string.institucional9) + "</p>"
		+ "</div>";
		// fromHtml turns the markup into a styled Spanned, so the TextView shows formatting rather
		// than raw tags.
		tv.setText(Html.fromHtml(text));
		
		return rootView;
	}
	
}
