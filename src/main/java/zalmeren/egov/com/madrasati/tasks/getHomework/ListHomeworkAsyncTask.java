/*
 * Loads homework for the given codeetab, elev and cl on a background thread and reports to an
 * IListHomeworkReceiver. The constructor builds a ListHomeworkParser with those values, and
 * doInBackground calls its parse. onPostExecute runs on the UI thread and sends a null result to
 * the failure callback. Any list, even an empty one, goes to the success callback.
 */
package zalmeren.egov.com.madrasati.tasks.getHomework;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Homework;

public class ListHomeworkAsyncTask extends AsyncTask<Void, Integer, List<Homework>>{

    private IListHomeworkReceiver activity;
    private String codeetab, date, elev, cl;
    private ListHomeworkParser parser;

    //////////////////////////////////////////////////
    public ListHomeworkAsyncTask(IListHomeworkReceiver acitvity, String codeetab, String elev, String cl) {
        this.activity = acitvity;
        this.codeetab = codeetab;
        this.elev = elev;
        this.cl = cl;
        this.parser = new ListHomeworkParser(codeetab, elev, cl);
    }

    //////////////////////// DO IN BACKGROUND /////////////////////////
    @Override
    protected List<Homework> doInBackground(Void... params) {

        return parser.parse();
    }

    //////////////////////// onProgressUpdate /////////////////////////
    protected void onProgressUpdate(Integer... values) {
    }

    //////////////////////// onPostExecute /////////////////////////
    protected void onPostExecute(List<Homework> homeworks) {

        // Null comes from ListHomeworkParser when the SOAP call or the XML parsing threw.
        if (homeworks != null) {
            activity.receiveListHomeworkSucceded(homeworks);

        } else {
            activity.receiveListHomeworkFailed();

        }
    }


}
