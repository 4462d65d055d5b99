/*
 * Runs AnnualAvgParser off the UI thread and reports the outcome to an IAnnualAvgReceiver: a
 * non-null AnnualAvg goes to the success callback and null goes to the failure callback.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import zalmeren.egov.com.madrasati.models.AnnualAvg;

public class AnnualAvgTask extends AsyncTask<Void, Integer, AnnualAvg> {
    private IAnnualAvgReceiver activity;
    private AnnualAvgParser parser;
    private String codeetab;
    private String eleveId;

    public AnnualAvgTask(IAnnualAvgReceiver activity, String codeetab, String eleveId) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.eleveId = eleveId;
        // The parser is built once here, so the task fetches data only for the ids passed at
        // construction.
        parser = new AnnualAvgParser(codeetab, eleveId);
    }

    @Override
    protected AnnualAvg doInBackground(Void... voids) {
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(AnnualAvg annualAvg) {
        if (annualAvg != null) {
            activity.receiveAnnualAvgSucceded(annualAvg);
        } else {
            activity.receiveAnnualAvgFailed();
        }
    }
}
