/*
 * Opens a share chooser for a text message and title. Its main intent is an ACTION_SEND of type
 * message/rfc822 carrying the text and subject. Each installed activity that accepts a text/plain
 * ACTION_SEND and whose package name contains mms, twitter or whatsapp is added as an extra
 * labeled entry that targets that exact activity.
 */
package br.com.garlavio.cbsoja.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import br.com.garlavio.mercosoja.R;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

	public static void onShareFiltered(Context context, String mensagem, String titulo) {
		// e-mail intent used as the chooser's main target
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, mensagem);
		intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		intent.setType("message/rfc822");
		
		PackageManager pm = context.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(intent, context.getString(R.string.compartilhar));

		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			// A package containing android.email pins the main intent to that package; if several
			// match, the last one in query order wins.
			if (packageName.contains("android.email")) {
				intent.setPackage(packageName);
			} else if (packageName.contains("mms") || packageName.contains("twitter") || packageName.contains("whatsapp")) {
				Intent imo = new Intent();
				imo.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				imo.setAction(Intent.ACTION_SEND);
				imo.setType("text/plain");

				// is it compatible with Twitter, WhatsApp, MMS Messaging or GMail?
				if (packageName.contains("twitter") || packageName.contains("whatsapp")) {
					imo.putExtra(Intent.EXTRA_TEXT, mensagem);
				} else if (packageName.contains("android.gm")) {
					imo.putExtra(Intent.EXTRA_TEXT, mensagem);
					imo.putExtra(Intent.EXTRA_SUBJECT, titulo);
					imo.setType("message/rfc822");
				} else if (packageName.contains("mms")) {
					// is it compatible with MMS Messaging?
					imo.putExtra(Intent.EXTRA_TEXT, mensagem);
					imo.putExtra("address", "");
				}
				// Each extra entry shows the resolved app's own label and icon.
				intentList.add(new LabeledIntent(imo, packageName, ri.loadLabel(pm), ri.icon));
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

		// EXTRA_INITIAL_INTENTS places these entries at the front of the chooser, ahead of the
		// main intent's targets.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		context.startActivity(openInChooser);
	}

}
