/*
 * Callback contract through which ListGovAsyncTask hands the governorate list, or a failure, back
 * on the UI thread.
 */
package zalmeren.egov.com.madrasati.tasks.getGov;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Gouvernerat;

public interface IListGovReceiver {

    public void receiveListGovSucceded (List<Gouvernerat> gouvernerats);
    public void receiveListGovFailed ();
}
