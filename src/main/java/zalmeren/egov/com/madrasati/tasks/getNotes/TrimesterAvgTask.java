/*
 * Fetches the averages of all three trimesters for one pupil off the UI thread through
 * TrimestreAvgParser, then hands either the list or a failure to an ITrimestreAvgReceiver.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.TrimesterAvg;

public class TrimesterAvgTask extends AsyncTask<Void, Integer, List<TrimesterAvg>> {
    private ITrimestreAvgReceiver activity;
    private String codeetab;
    private String eleveId;
    private TrimestreAvgParser parser;


    public TrimesterAvgTask(ITrimestreAvgReceiver activity, String codeetab, String eleveId) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.eleveId = eleveId;
        this.parser = new TrimestreAvgParser(codeetab, eleveId);

    }

    @Override
    protected List<TrimesterAvg> doInBackground(Void... voids) {
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(List<TrimesterAvg> trimesterAvgs) {
        // The parser returns either all three averages or null, so the receiver never gets a
        // partial list.
        if (trimesterAvgs != null) {
            activity.receiveTrimestreAvgSucceed(trimesterAvgs);

        }
        else
            activity.receiveTrimestreAvgFailed();
    }
}
