/*
 * Leaf record held in Section's listSubSection, carrying a sousMatiere with two String values,
 * note and noteControle, that are set independently; either stays null if never set.
 */
package zalmeren.egov.com.madrasati.models;

public class SubSection {
    private String sousMatiere;
    private String note;
    private String noteControle;


    public String getSousMatiere() {
        return sousMatiere;
    }

    public String getNote() {
        return note;
    }

    public void setSousMatiere(String sousMatiere) {
        this.sousMatiere = sousMatiere;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNoteControle() {
        return noteControle;
    }

    public void setNoteControle(String noteControle) {
        this.noteControle = noteControle;
    }
}
