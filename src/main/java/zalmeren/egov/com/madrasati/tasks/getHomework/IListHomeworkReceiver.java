/*
 * Callback contract through which ListHomeworkAsyncTask hands the homework list, or a failure,
 * back on the UI thread.
 */
package zalmeren.egov.com.madrasati.tasks.getHomework;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Homework;

public interface IListHomeworkReceiver {

    public void receiveListHomeworkSucceded(List<Homework> homeworks);
    public void receiveListHomeworkFailed();
}
