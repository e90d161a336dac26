/*
 * Serializable holder for a banner id, built either from the "id" key of a JSON object or with a
 * fixed id.
 */
package br.com.garlavio.cbsoja.entity;

import br.com.garlavio.cbsoja.helpers.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerEntity implements Serializable{

    private static final long serialVersionUID = 4990411101149567888L;

    public long id;

    /*
    * Esse cara nunca pode ser nullo...
    * */
    public BannerEntity(JSONObject json){
        JsonHelper helper = new JsonHelper(json);
        if(helper != null){
            this.id = helper.getLong("id");
        }
    }

    /**
     * Builds a banner without JSON, with an id of 2.
     */
    public BannerEntity(){
        this.id = 2;
    }
}
