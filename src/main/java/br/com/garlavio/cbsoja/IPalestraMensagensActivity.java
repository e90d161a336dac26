/*
 * Callback contract for refreshing a message list and supplying a context.
 */
package br.com.garlavio.cbsoja;

import android.content.Context;

public interface IPalestraMensagensActivity {

	public void updateList();
	public Context getContext();
	
}
