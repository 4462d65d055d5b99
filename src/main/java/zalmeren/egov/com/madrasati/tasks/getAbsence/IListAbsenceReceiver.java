/*
 * Callback pair through which ListAbsenceAsyncTask reports either the parsed absence list or a
 * failure.
 */
package zalmeren.egov.com.madrasati.tasks.getAbsence;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Absence;

public interface IListAbsenceReceiver {
    public void receiveListAbsenceSucceded(List<Absence> listAbsence);

    public void receiveListAbsenceFailed();

}
