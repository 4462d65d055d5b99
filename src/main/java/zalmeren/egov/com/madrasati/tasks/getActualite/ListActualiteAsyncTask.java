/*
 * Runs the news-list SOAP fetch off the UI thread and reports the result to a receiver. The
 * constructor builds the parser from the school code and date, and doInBackground runs it on a
 * worker thread. onPostExecute then runs on the main thread and routes a non-null list to the
 * success callback and null to the failure one.
 */
package zalmeren.egov.com.madrasati.tasks.getActualite;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Actualite;

public class ListActualiteAsyncTask extends AsyncTask<Void, Integer, List<Actualite>> {


    private ListActualiteParser parser;
    private IListActualiteReceiver activity;
    private String codeetab;
    private String date;

    public ListActualiteAsyncTask(IListActualiteReceiver activity, String codeetab,String date) {

        this.activity = activity;
        this.codeetab = codeetab;
        this.date = date;
        parser = new ListActualiteParser(codeetab,date);
    }

    @Override
    protected List<Actualite> doInBackground(Void... params) {

        return parser.parse();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(List<Actualite> result) {


        // An empty list still counts as success; only null, which the parser returns when the call
        // or the parsing threw, is reported as failure.
        if (result!=null)
            activity.receiveListActualiteSucceded(result);

        else
            activity.receiveListActualiteFailed();



    }
}
