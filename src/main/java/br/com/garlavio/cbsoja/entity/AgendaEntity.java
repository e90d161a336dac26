/*
 * Plain holder for one schedule row, built in one of two shapes. The (dia, mes) constructor makes
 * a day-and-month row with titulo, palestrante, descricao, hora and local set to null. The full
 * constructor makes a session row with dia and mes null and a linked PalestraHorariosEntity.
 */
package br.com.garlavio.cbsoja.entity;

public class AgendaEntity {

    public long id;
    public String titulo;
    public String palestrante;
    public String descricao;
    public String data;
    public String hora;
    public String local;
    public String dia;
    public String mes;
    public PalestraHorariosEntity palestra;

    /**
     * Leaves id at 0, and data and palestra at their null defaults.
     */
    public AgendaEntity(String dia, String mes){
        this.dia = dia;
        this.mes = mes;
        this.titulo = null;
        this.palestrante = null;
        this.descricao = null;
        this.hora = null;
        this.local = null;
    }

    public AgendaEntity(long id, String titulo, String palestrante, String descricao, String data, String hora, String local, PalestraHorariosEntity palestra){
        this.dia = null;
        this.mes = null;
        this.id = id;
        this.titulo = titulo;
        this.palestrante = palestrante;
        this.descricao = descricao;
        this.data = data;
        this.hora = hora;
        this.local = local;
        this.palestra = palestra;
    }

}
