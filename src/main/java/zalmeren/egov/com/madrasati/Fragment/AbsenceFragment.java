/*
 * Fetches the pupil's absences for the school and user passed in its arguments and lists each one
 * as a date and a duration. The request starts in onCreate. Its callbacks hand the rows, or the
 * failure, to the base class, which draws them only while the fragment has a view.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Absence;
import zalmeren.egov.com.madrasati.tasks.getAbsence.IListAbsenceReceiver;
import zalmeren.egov.com.madrasati.tasks.getAbsence.ListAbsenceAsyncTask;

/**
 * The pupil's absences.
 */
public class AbsenceFragment extends ListScreenFragment implements IListAbsenceReceiver {

    public static AbsenceFragment newInstance(int sectionNumber, String codeuser, String codeetab) {
        AbsenceFragment fragment = new AbsenceFragment();
        fragment.setArguments(arguments(sectionNumber, codeuser, codeetab));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ListAbsenceAsyncTask(this, arg("codeetab"), arg("codeuser")).execute();
    }

    @Override
    public void receiveListAbsenceSucceded(List<Absence> listAbsence) {
        List<String> rows = new ArrayList<>();
        for (Absence a : listAbsence) {
            // Each row reads "التاريخ : <date> - المدة : <duration>", with both values exactly as
            // the task returned them.
            rows.add("التاريخ : " + a.getDateAbsence() + " - المدة : " + a.getDuree());
        }
        show(rows);
    }

    @Override
    public void receiveListAbsenceFailed() {
        showError();
    }
}
