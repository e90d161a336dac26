/*
 * Implementers receive yes or no callbacks carrying a request code and source.
 */
package br.com.garlavio.cbsoja.helpers;

public interface IShowQuestionYesNoCaller {
	void onShowQuestionYes(int requestCode, Object source);
	void onShowQuestionNo(int requestCode, Object source);
}
