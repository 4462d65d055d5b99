/*
 * Requests the homework for the school, user and class given in its arguments and lists one entry
 * per item. The task starts in onCreate and reports back through the receiver methods, which pass
 * the rows or the failure to the base class.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Homework;
import zalmeren.egov.com.madrasati.tasks.getHomework.IListHomeworkReceiver;
import zalmeren.egov.com.madrasati.tasks.getHomework.ListHomeworkAsyncTask;

/**
 * The homework of the pupil's class.
 */
public class HomeworkFragment extends ListScreenFragment implements IListHomeworkReceiver {

    public static HomeworkFragment newInstance(int sectionNumber, String codeuser, String codeetab, String idClasse) {
        HomeworkFragment fragment = new HomeworkFragment();
        // Starts from the shared school and user keys and adds idClasse, which onCreate passes as
        // the task's third argument.
        Bundle args = arguments(sectionNumber, codeuser, codeetab);
        args.putString("idClasse", idClasse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ListHomeworkAsyncTask(this, arg("codeetab"), arg("codeuser"), arg("idClasse")).execute();
    }

    @Override
    public void receiveListHomeworkSucceded(List<Homework> homeworks) {
        List<String> rows = new ArrayList<>();
        for (Homework h : homeworks) {
            // Each entry spans three lines: subject and title, then the date, then the work to do.
            rows.add(h.getMatiere() + " : " + h.getTitre() + "\n" + h.getDate() + "\n" + h.getTravail());
        }
        show(rows);
    }

    @Override
    public void receiveListHomeworkFailed() {
        showError();
    }
}
