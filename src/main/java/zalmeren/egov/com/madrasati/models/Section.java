/*
 * Groups one section's id, label and moyenneSection with the SubSection entries under it and a
 * trimestre value, giving a two-level tree of Section over SubSection. All scalar values stay
 * Strings and nothing is computed from the children.
 */
package zalmeren.egov.com.madrasati.models;

import java.util.List;

public class Section {
    private String idSection;
    private String libelleSection;
    private String moyenneSection;
    /**
     * The list is stored and returned by reference, so changes made through the getter show up in
     * this Section; it stays null until setListSubSection is called.
     */
    private List<SubSection> listSubSection;
    private String trimestre;
    public String getIdSection() {
        return idSection;
    }

    public String getLibelleSection() {
        return libelleSection;
    }

    public String getMoyenneSection() {
        return moyenneSection;
    }

    public void setIdSection(String idSection) {
        this.idSection = idSection;
    }

    public void setLibelleSection(String libelleSection) {
        this.libelleSection = libelleSection;
    }

    public void setMoyenneSection(String moyenneSection) {
        this.moyenneSection = moyenneSection;
    }

    public List<SubSection> getListSubSection() {
        return listSubSection;
    }

    public void setListSubSection(List<SubSection> listSubSection) {
        this.listSubSection = listSubSection;
    }

    public String getTrimestre() {
        return trimestre;
    }

    public void setTrimestre(String trimestre) {
        this.trimestre = trimestre;
    }
}
