/*
 * Runs ListAbsenceParser off the main thread and hands the outcome to an IListAbsenceReceiver:
 * doInBackground does the SOAP call and parsing, then onPostExecute, on the main thread, picks the
 * success or failure callback.
 */
package zalmeren.egov.com.madrasati.tasks.getAbsence;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Absence;

public class ListAbsenceAsyncTask extends AsyncTask<Void, Integer, List<Absence>> {

    private IListAbsenceReceiver activity;
    private ListAbsenceParser parser;
    private String codeetab;
    private String elev;
    public ListAbsenceAsyncTask(IListAbsenceReceiver activity,String codeetab,String elev) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.elev = elev;

        // A fresh parser per task keeps each run's entries separate.
        parser = new ListAbsenceParser(codeetab,elev);

    }

    @Override
    protected List<Absence> doInBackground(Void... params) {
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(List<Absence> result) {
        // A null result means the call or parsing failed; an empty list still counts as success.
        if (result != null) {
            activity.receiveListAbsenceSucceded(result);
        } else {
            activity.receiveListAbsenceFailed();
        }
    }
}
