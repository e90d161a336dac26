/*
 * Single callback that receives the tapped note.
 */
package br.com.garlavio.cbsoja.adapter;

import br.com.garlavio.cbsoja.entity.NoteEntity;

public interface IPalestraMensagensCaller {
	void onItemSelected(NoteEntity item);
}
