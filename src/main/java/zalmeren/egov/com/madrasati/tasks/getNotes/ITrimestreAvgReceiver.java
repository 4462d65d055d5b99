/*
 * Callback pair for delivering trimester averages as TrimesterAvg items or reporting failure; no
 * shown code calls it.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import java.util.List;

import zalmeren.egov.com.madrasati.models.TrimesterAvg;

public interface ITrimestreAvgReceiver {
    public void receiveTrimestreAvgSucceed(List<TrimesterAvg> notes);

    public void receiveTrimestreAvgFailed();
}
