/*
 * Callback pair that receives the authentication task's outcome: a User on success, or a failure
 * signal.
 */
package zalmeren.egov.com.madrasati.tasks.getAuthentification;

import zalmeren.egov.com.madrasati.models.User;

public interface IUserReceiver {

    void receiveUserSucceded(User user);

    void receiveUserFailed();

}
