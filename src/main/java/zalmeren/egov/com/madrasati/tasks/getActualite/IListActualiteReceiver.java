/*
 * Callback pair that receives the news-list task's outcome: the parsed list on success, or a
 * failure signal.
 */
package zalmeren.egov.com.madrasati.tasks.getActualite;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Actualite;

public interface IListActualiteReceiver {

    void receiveListActualiteSucceded(List<Actualite> listActualite);

    void receiveListActualiteFailed();

}
