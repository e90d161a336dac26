/*
 * Serializable holder for a single message string set by the constructor.
 */
package br.com.garlavio.cbsoja.entity;

import java.io.Serializable;

public class PushDataEntity implements Serializable{
    private static final long
       serialVersionUID = 1L;
	
	public PushDataEntity(String msg){
		this.message = msg;
	}
	public String message;
}
