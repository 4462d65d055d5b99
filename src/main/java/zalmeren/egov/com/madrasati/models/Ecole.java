/*
 * Holds an etabCode and etabLabel pair as Strings, set and read only through the plain accessors
 * below, with no validation.
 */
package zalmeren.egov.com.madrasati.models;

public class Ecole {
    private String etabCode;
    private String etabLabel;

    public String getEtabCode() {
        return etabCode;
    }

    public String getEtabLabel() {

        return etabLabel;
    }

    public void setEtabCode(String etabCode) {
        this.etabCode = etabCode;
    }

    public void setEtabLabel(String etabLabel) {
        this.etabLabel = etabLabel;
    }
}
