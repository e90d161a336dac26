/*
 * Holds a fixed list of ten sponsors built in code, with no network or JSON input. Each entry has
 * a numeric id, a display name and a web address, and ids run 1 to 10 in insertion order.
 */
package br.com.garlavio.cbsoja.model;

import br.com.garlavio.cbsoja.entity.PatrocinadorEntity;

import java.util.ArrayList;
import java.util.List;

public class PatrocinadorModel {
	
	public List<PatrocinadorEntity> list;
	
	/**
	 * List order is the order of the add calls below, so reordering them reorders the list.
	 */
	public PatrocinadorModel() {
		
		list = new ArrayList<PatrocinadorEntity>();
		list.add(new PatrocinadorEntity(1, "Embrapa", "www.embrapa.com.br"));
		list.add(new PatrocinadorEntity(2, "Basf", "www.basf.com.br"));
		list.add(new PatrocinadorEntity(3, "Bayer", "www.bayer.com.br"));
		list.add(new PatrocinadorEntity(4, "Dow", "www.dow.com.br"));
		list.add(new PatrocinadorEntity(5, "Du Pont", "www.dupont.com.br"));
		list.add(new PatrocinadorEntity(6, "Monsanto", "www.monsanto.com.br"));
		list.add(new PatrocinadorEntity(7, "Johndeere", "www.johndeere.com.br"));
		list.add(new PatrocinadorEntity(8, "Aprosoja", "www.aprosoja.com.br"));
		list.add(new PatrocinadorEntity(9, "Acme Sistemas", "www.acme-sistemas.example"));
		list.add(new PatrocinadorEntity(10, "Syngenta", "www.syngenta.com.br"));
	}
}
