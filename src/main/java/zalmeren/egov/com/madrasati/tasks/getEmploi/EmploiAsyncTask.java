/*
 * Runs EmploiParser for one codeetab and elev pair off the UI thread, then hands the result to an
 * IEmploiReceiver on the UI thread. A non-null list goes to receiveEmploiSucceded and null goes to
 * receiveEmploiFailed.
 */
package zalmeren.egov.com.madrasati.tasks.getEmploi;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Seance;

public class EmploiAsyncTask extends AsyncTask<Void, Integer, List<Seance> > {
    private IEmploiReceiver activity;
    private String codeetab;
    private String elev;
    private EmploiParser parser;
    public EmploiAsyncTask(IEmploiReceiver activity, String codeetab,String elev)
    {
        this.activity = activity;
        this.codeetab = codeetab;
        this.elev = elev;
        // Both values are fixed into the parser here, so the single run always queries the pair
        // given at construction.
        parser = new EmploiParser(codeetab, elev);
    }
    @Override
    protected List<Seance> doInBackground(Void... params) {
        // Call the parse function and return values .
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(List<Seance> result) {
        // if success return values to activity else return event failed
        if(result != null)
        {
            // An empty list, when the response holds no item elements, also lands here as success.
            activity.receiveEmploiSucceded(result);
        }else
        {
            activity.receiveEmploiFailed();
        }
    }
}
