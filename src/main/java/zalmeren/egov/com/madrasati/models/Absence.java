/*
 * Mutable holder for one absence record; ListAbsenceParser creates one per item element and fills
 * its three String fields from the elev, duree and date_absence tags.
 */
package zalmeren.egov.com.madrasati.models;

public class Absence {

    private String elevId;
    private String duree;


    private String dateAbsence;

    public String getElevId() {
        return elevId;
    }

    public String getDuree() {
        return duree;
    }

    public String getDateAbsence() {
        return dateAbsence;
    }

    public void setElevId(String elevId) {
        this.elevId = elevId;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public void setDateAbsence(String dateAbsence) {
        this.dateAbsence = dateAbsence;
    }
}
