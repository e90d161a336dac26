/*
 * Holds a sponsor's id, name and site, set once through the constructor.
 */
package br.com.garlavio.cbsoja.entity;

public class PatrocinadorEntity {

	public long   id;
	public String nome;
	public String site;
	
	public PatrocinadorEntity(long id, String name, String site){
		this.id = id;
		this.nome = name;
		this.site = site;
	}
	
}
