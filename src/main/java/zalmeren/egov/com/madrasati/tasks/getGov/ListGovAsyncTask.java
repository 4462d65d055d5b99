/*
 * Runs ListGovParser's SOAP request off the main thread and reports the outcome to an
 * IListGovReceiver. doInBackground calls parse on a worker thread. AsyncTask then passes its
 * return value to onPostExecute on the UI thread. There, null means failure and any list, even an
 * empty one, means success.
 */
package zalmeren.egov.com.madrasati.tasks.getGov;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Gouvernerat;

public class ListGovAsyncTask extends AsyncTask<Void, Integer, List<Gouvernerat>> {

    private IListGovReceiver activity;
    private ListGovParser parser;

    //////////////////////////////////////////////////
    public ListGovAsyncTask(IListGovReceiver acitvity) {
        this.activity = acitvity;
        this.parser = new ListGovParser();

    }

    //////////////////////// DO IN BACKGROUND /////////////////////////
    @Override
    protected List<Gouvernerat> doInBackground(Void... params) {

        return parser.parse();
    }

    //////////////////////// onProgressUpdate /////////////////////////
    protected void onProgressUpdate (Integer... values) {
    }

    //////////////////////// onPostExecute /////////////////////////
    protected void onPostExecute (List<Gouvernerat> govs) {

        // parse returns null whenever the SOAP call or the XML parsing threw, so null is the only
        // failure signal.
        if (govs != null) {
            activity.receiveListGovSucceded(govs);

        } else {
            activity.receiveListGovFailed();

        }
    }
}
