/*
 * Holds a trimesterAvg and trimesterRank pair as raw Strings, the same shape as AnnualAvg; nothing
 * is parsed, ranged or checked here.
 */
package zalmeren.egov.com.madrasati.models;

public class TrimesterAvg {
    private String trimesterAvg;
    private String trimesterRank;

    public String getTrimesterAvg() {
        return trimesterAvg;
    }

    public String getTrimesterRank() {
        return trimesterRank;
    }

    public void setTrimesterAvg(String trimesterAvg) {
        this.trimesterAvg = trimesterAvg;
    }

    public void setTrimesterRank(String trimesterRank) {
        this.trimesterRank = trimesterRank;
    }
}
