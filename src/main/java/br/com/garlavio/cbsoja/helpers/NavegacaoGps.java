/*
 * Opens a map app through a geo: URI at zoom level 14, searching either by address parts or by
 * coordinates.
 */
package br.com.garlavio.cbsoja.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class NavegacaoGps {
	
	public static void openNavegacaoGps(Context context, String endereco, String bairro, String cidade, String uf, String cep) {
		// Each address part is percent-encoded so commas inside a part cannot split the query;
		// Locale.ENGLISH keeps the %d zoom in ASCII digits.
		String uri = String.format(
				Locale.ENGLISH,
				"geo:0,0?z=%d&q=%s, %s, %s, %s, %s",
				14, Uri.encode(endereco), Uri.encode(bairro), Uri.encode(cidade), Uri.encode(uf), Uri.encode(cep));
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(i);
	}
	
	public static void openNavegacaoGpsLatLong(Context context, String latitude, String longitude) {
		String uri = String.format(
				Locale.ENGLISH,
				"geo:0,0?z=%d&q=%s",
				14, latitude + "," + longitude);
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(i);
	}

}
