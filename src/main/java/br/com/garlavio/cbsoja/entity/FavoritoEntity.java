/*
 * Serializable record of one item's favourite flag, two Uri references and a minute count, with 15
 * as the default minute value.
 */
package br.com.garlavio.cbsoja.entity;

import android.net.Uri;

import java.io.Serializable;

public class FavoritoEntity implements Serializable{

	private static final long serialVersionUID = -1645519932104507640L;
	
	/**
	 * Default for the minutos field.
	 */
	public static final int MINUTOS_DEFAULT = 15;
	
	public long id;
	public boolean favorito;
	public Uri uriEvento;
	public Uri uriLembrete;
	public int minutos;
	
	public FavoritoEntity(long id, boolean favorito, Uri uriEvento, Uri uriLembrete, int minutos){
		this.id = id;
		this.favorito = favorito;
		this.uriEvento = uriEvento;
		this.uriLembrete = uriLembrete;
		this.minutos = minutos;
	}
	

}
