/*
 * Bean of six String fields covering an id, class data and two name parts, each with a plain
 * getter and setter and no checks.
 */
package zalmeren.egov.com.madrasati.models;

import java.io.Serializable;

/**
 * Serializable works because every field is a String; with no serialVersionUID declared, the
 * default one derived from the class applies.
 */
public class User implements Serializable{

    /**
     * Named with a capital I, which is why setIdUser assigns it without this.
     */
    private String IdUser;

    private String idClasse;

    private String niveau;

    private String nomClasse;

    private String nomelv;

    private String prenomelv;


    public String getIdClasse() {
        return idClasse;
    }

    public String getIdUser() {
        return IdUser;
    }

    public String getNiveau() {
        return niveau;
    }

    public String getNomClasse() {
        return nomClasse;
    }

    public void setIdClasse(String idClasse) {
        this.idClasse = idClasse;
    }

    public void setIdUser(String idUser) {
        IdUser = idUser;
    }

    public void setNiveau(String niveau) {
        this.niveau = niveau;
    }

    public void setNomClasse(String nomClasse) {
        this.nomClasse = nomClasse;
    }

    public String getNomelv() {
        return nomelv;
    }

    public String getPrenomelv() {
        return prenomelv;
    }

    public void setNomelv(String nomelv) {
        this.nomelv = nomelv;
    }

    public void setPrenomelv(String prenomelv) {
        this.prenomelv = prenomelv;
    }
}
