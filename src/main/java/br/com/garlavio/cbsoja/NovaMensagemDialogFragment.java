/*
 * Dialog for writing a note about a talk. Whoever shows it must set mCaller and mPalestra first:
 * saving reads mPalestra's favorito and id, and success calls mCaller.updateList. Save shows a
 * progress dialog and starts SaveNoteThread, whose callbacks close the progress dialog. Success
 * also refreshes the caller's list and dismisses; failure or cancel keeps the dialog open with the
 * text.
 */
package br.com.garlavio.cbsoja;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import br.com.garlavio.cbsoja.entity.PalestraHorariosEntity;
import br.com.garlavio.cbsoja.thread.ISaveNoteCaller;
import br.com.garlavio.cbsoja.thread.SaveNoteThread;
import br.com.garlavio.mercosoja.R;

//Dialog that creates new notes
public class NovaMensagemDialogFragment extends DialogFragment implements ISaveNoteCaller {


	
	/**
	 * Also supplies the context returned by getContext.
	 */
	public IPalestraMensagensActivity  mCaller;
	public PalestraHorariosEntity      mPalestra = null;
	private ProgressDialog             mProgressDialog;
	
	private SaveNoteThread             mSaveNote;
	private EditText                   editMensagem;
	private RelativeLayout             btnCancelar, btnSalvar;
	
	public NovaMensagemDialogFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature has to be removed before the dialog's content is set, so this runs
		// before the layout is inflated.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_dialog_nova_mensagem, container, false);

        editMensagem = (EditText) rootView.findViewById(R.id.nova_mensagem);
        
    	btnCancelar = (RelativeLayout) rootView.findViewById(R.id.nova_mensagem_cancelar);
    	btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
    	
    	btnSalvar   = (RelativeLayout) rootView.findViewById(R.id.nova_mensagem_salvar);
    	btnSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickSalvar();
			}
		});
    	
        return rootView;
	}
	
	//"Save" option selected
	private void onClickSalvar(){
		String mensagem = editMensagem.getText().toString();
		// Empty text does nothing: no progress dialog and no request.
		if( !TextUtils.isEmpty(mensagem) ){
			//Creates note
			openProgressDialog(getString(R.string.aguarde));
			mSaveNote = new SaveNoteThread();
			// mPalestra must be non-null here, or reading favorito throws a NullPointerException.
			mSaveNote.saveNote(this, mensagem, mPalestra.favorito, 0L, mPalestra.id);
		}
	}
		

	@Override
	public void saveNoteOK() {
		//Note saved by backend, updates screens
		mSaveNote = null;
		
		closeProgressDialog();
		
		// The caller's list is refreshed before the dialog closes, so the new note is fetched at
		// once.
		mCaller.updateList();
		dismiss();
	}

	@Override
	public void saveNoteError(String msg) {
		mSaveNote = null;
		// The dialog stays open, so the typed text can be saved again.
		closeProgressDialog();
	}

	@Override
	public void saveNoteCanceled() {
		mSaveNote = null;
		closeProgressDialog();
	}

	@Override
	public void onSessionExpired() {
		//Nothing to do
	}

	@Override
	public Context getContext() {
		// Delegates to mCaller, which must be set before this is called.
		return mCaller.getContext();
	}
	
	//Shows progress dialog
	public void openProgressDialog(String msg){
		// Shows at most one progress dialog; a call while one is open keeps the existing one.
		if(mProgressDialog==null){
			mProgressDialog = ProgressDialog.show(getActivity(), "", msg);
		}
	}
	
	//Hides progress dialog
	public void closeProgressDialog(){
		// Exceptions from dismiss are ignored, and finally always clears the field so the next
		// open creates a new dialog.
		try{
			if( mProgressDialog!=null && mProgressDialog.isShowing() ){				
				mProgressDialog.dismiss();
			}
		}catch(Exception e){
		}finally{
			mProgressDialog = null;
		}
	}
}
