/*
 * Plain mutable holder of four String values, each with its own getter and setter; nothing here
 * parses or converts them, so date and heure keep whatever format the caller stores.
 */
package zalmeren.egov.com.madrasati.models;

public class Actualite {
    private String date;
    private String heure;
    private String news;
    private String titre;

    public String getDate() {
        return date;
    }

    public String getHeure() {
        return heure;
    }

    public String getNews() {
        return news;
    }

    public String getTitre() {
        return titre;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }
}
