/*
 * Callback pair AnnualAvgTask uses to hand back the fetched annual average or to signal that
 * fetching failed.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import zalmeren.egov.com.madrasati.models.AnnualAvg;

public interface IAnnualAvgReceiver {
    public void receiveAnnualAvgSucceded(AnnualAvg annualAvg);

    public void receiveAnnualAvgFailed();

}
