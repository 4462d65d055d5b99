/*
 * Stores a govNum and govLabel pair; govNum is kept as a String, so no numeric range is enforced
 * here.
 */
package zalmeren.egov.com.madrasati.models;

public class Gouvernerat {
    private String govNum;
    private String govLabel;

    public String getGovNum() {

        return govNum;
    }

    public String getGovLabel() {
        return govLabel;
    }

    public void setGovNum(String govNum) {
        this.govNum = govNum;
    }

    public void setGovLabel(String govLabel) {
        this.govLabel = govLabel;
    }
}
