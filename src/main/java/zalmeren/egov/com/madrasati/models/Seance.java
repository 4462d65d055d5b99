/*
 * Holds one timetable lesson as strings filled through setters. ScheduleFragment reads the day,
 * start time, duration, section, teacher names and room to build a row. Every field stays null
 * until its setter is called, and a null field prints as "null" in that row.
 */
package zalmeren.egov.com.madrasati.models;

public class Seance {
    private String id_prof;
    private String debut_heure;
    private String nom;
    private String prenom;
    private String salle;
    private String classe;
    private String section;
    private String duree;
    private String journee;

    public String getDebut_heure() {
        return debut_heure;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getSalle() {
        return salle;
    }

    public String getSection() {
        return section;
    }

    public String getDuree() {
        return duree;
    }

    public String getJournee() {
        return journee;
    }

    public void setId_prof(String id_prof) {
        this.id_prof = id_prof;
    }

    public void setDebut_heure(String debut_heure) {
        this.debut_heure = debut_heure;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public void setSalle(String salle) {
        this.salle = salle;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public void setJournee(String journee) {
        this.journee = journee;
    }
}
