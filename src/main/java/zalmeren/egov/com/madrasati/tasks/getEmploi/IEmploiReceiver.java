/*
 * Callback contract through which EmploiAsyncTask delivers the parsed Seance list, or a failure
 * signal, on the UI thread.
 */
package zalmeren.egov.com.madrasati.tasks.getEmploi;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Seance;

public interface IEmploiReceiver {
    // Return a list of Seance
    // A list receiver is the activity itself
    public void receiveEmploiSucceded(List<Seance> seances);
    // Inform the activity of the failure
    public void receiveEmploiFailed();
}
