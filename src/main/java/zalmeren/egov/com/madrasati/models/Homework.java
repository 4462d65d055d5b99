/*
 * Mutable bean with four independent String fields and paired accessors; no field depends on
 * another and none is checked, so a missing value simply stays null until its setter is called.
 */
package zalmeren.egov.com.madrasati.models;

public class Homework {

    private String date;
    private String travail;
    private String matiere;
    private String  titre;

    public String getDate() {
        return date;
    }

    public String getTravail() {
        return travail;
    }

    public String getMatiere() {
        return matiere;
    }

    public String getTitre() {
        return titre;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTravail(String travail) {
        this.travail = travail;
    }

    public void setMatiere(String matiere) {
        this.matiere = matiere;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }
}
