/*
 * Serializable push record with message, tag and notification id, defaulting to empty and zero.
 */
package br.com.garlavio.cbsoja.entity;

import java.io.Serializable;

public class PushEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String Message = ""; 
	public String Tag = "";
	public int notificationId = 0;
	
}
