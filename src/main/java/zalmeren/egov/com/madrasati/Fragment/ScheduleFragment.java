/*
 * Requests the pupil's timetable for the school and user in its arguments and lists one entry per
 * lesson.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Seance;
import zalmeren.egov.com.madrasati.tasks.getEmploi.EmploiAsyncTask;
import zalmeren.egov.com.madrasati.tasks.getEmploi.IEmploiReceiver;

/**
 * The pupil's week timetable.
 */
public class ScheduleFragment extends ListScreenFragment implements IEmploiReceiver {

    public static ScheduleFragment newInstance(int sectionNumber, String codeuser, String codeetab) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(arguments(sectionNumber, codeuser, codeetab));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new EmploiAsyncTask(this, arg("codeetab"), arg("codeuser")).execute();
    }

    @Override
    public void receiveEmploiSucceded(List<Seance> seances) {
        List<String> rows = new ArrayList<>();
        for (Seance s : seances) {
            // Each lesson shows the day, start time and duration, then the section, then the
            // teacher's first and last names and the room after "قاعة ". Rows keep the order the
            // task returned.
            rows.add(s.getJournee() + " " + s.getDebut_heure() + " (" + s.getDuree() + ")\n" + s.getSection()
                    + "\n" + s.getPrenom() + " " + s.getNom() + " - قاعة " + s.getSalle());
        }
        show(rows);
    }

    @Override
    public void receiveEmploiFailed() {
        showError();
    }
}
