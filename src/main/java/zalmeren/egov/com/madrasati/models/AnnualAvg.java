/*
 * Pairs an annualAvg and an annualRank as raw Strings; no numeric parsing or checking happens
 * here, so callers convert them themselves.
 */
package zalmeren.egov.com.madrasati.models;

public class AnnualAvg {
    private String annualAvg;
    private String annualRank;

    public String getAnnualAvg() {
        return annualAvg;
    }

    public String getAnnualRank() {
        return annualRank;
    }

    public void setAnnualAvg(String annualAvg) {
        this.annualAvg = annualAvg;
    }

    public void setAnnualRank(String annualRank) {
        this.annualRank = annualRank;
    }
}
