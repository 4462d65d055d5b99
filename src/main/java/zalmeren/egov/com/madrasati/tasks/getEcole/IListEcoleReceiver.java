/*
 * Callback contract through which ListEcoleAsyncTask delivers the parsed Ecole list, or a failure
 * signal, on the UI thread.
 */
package zalmeren.egov.com.madrasati.tasks.getEcole;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Ecole;

public interface IListEcoleReceiver {
    // Return a list of Ecole
    // A list receiver is the activity itself
    public void receiveListEcoleSucceded(List<Ecole> ecoles);
    // Inform the activity of the failure
    public void receiveListEcoleFailed();
}
