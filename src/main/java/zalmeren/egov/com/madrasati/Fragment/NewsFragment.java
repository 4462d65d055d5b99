/*
 * Asks for the school's news, passing today's date with the school code, and lists each item.
 * Unlike the other screens it sends no user code. Once the task reports, the rows or the failure
 * go to the base class.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalmeren.egov.com.madrasati.models.Actualite;
import zalmeren.egov.com.madrasati.tasks.getActualite.IListActualiteReceiver;
import zalmeren.egov.com.madrasati.tasks.getActualite.ListActualiteAsyncTask;

/**
 * The school's news up to today.
 */
public class NewsFragment extends ListScreenFragment implements IListActualiteReceiver {

    public static NewsFragment newInstance(int sectionNumber, String codeuser, String codeetab) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(arguments(sectionNumber, codeuser, codeetab));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed pattern and Locale.US keep the date in year-month-day form with Western digits
        // whatever the device language, so every phone sends the same text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        new ListActualiteAsyncTask(this, arg("codeetab"), today).execute();
    }

    @Override
    public void receiveListActualiteSucceded(List<Actualite> listActualite) {
        List<String> rows = new ArrayList<>();
        for (Actualite a : listActualite) {
            // Each item takes three lines: the title, then the date and time, then the news text.
            rows.add(a.getTitre() + "\n" + a.getDate() + " " + a.getHeure() + "\n" + a.getNews());
        }
        show(rows);
    }

    @Override
    public void receiveListActualiteFailed() {
        showError();
    }
}
