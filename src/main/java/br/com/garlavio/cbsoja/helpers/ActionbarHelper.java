/*
 * Static helpers that change an activity's action bar title and icon, either through the ActionBar
 * API or by finding the framework's own title view through its "android" resource identifiers.
 */
package br.com.garlavio.cbsoja.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionbarHelper {

    /**
     * A non-empty title goes into the framework title view, left-aligned with weight 1; if that
     * view is not found, nothing happens. An empty title "" with an action bar present falls to
     * the else branch and clears the title; a null title does nothing.
     */
    public static void setTitle(Activity activity, String title) {
        if (!TextUtils.isEmpty(title) && activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                TextView textViewTitle = (TextView) decorView.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
                if (textViewTitle != null) {
                    textViewTitle.setGravity(Gravity.LEFT);
                    textViewTitle.setText(title);
                    textViewTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                }
            }
        } else if (title != null && activity != null && activity.getActionBar() != null) {
            activity.getActionBar().setTitle(title);
        }
    }

    /**
     * Needs both the action bar layout and its title view. The title is centred by widening it to
     * the bar's current width, which is 0 if the bar has not been laid out yet. Empty or null
     * titles are ignored.
     */
    public static void setTitleCenter(Activity activity, String title) {
        if (!TextUtils.isEmpty(title) && activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {

                ViewGroup actionBarLayout = (ViewGroup) decorView.findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
                if (actionBarLayout != null) {
                    TextView textViewTitle = (TextView) decorView.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
                    if (textViewTitle != null) {
                        textViewTitle.setGravity(Gravity.CENTER);
                        textViewTitle.setWidth(actionBarLayout.getWidth());
                        textViewTitle.setText(title);
                    }
                }
            }
        }
    }

    public static void setIcon(Activity activity, int id) {
        // Does nothing when the activity has no action bar.
        if (activity != null && activity.getActionBar() != null)
            activity.getActionBar().setIcon(id);
    }
}
