/*
 * Fetches the school list for one gov code off the UI thread by running ListEcoleParser in
 * doInBackground, then reports to an IListEcoleReceiver in onPostExecute on the UI thread. A
 * non-null list, even an empty one, counts as success, and null counts as failure.
 */
package zalmeren.egov.com.madrasati.tasks.getEcole;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Ecole;

public class ListEcoleAsyncTask extends AsyncTask<Void, Integer, List<Ecole>> {
    private IListEcoleReceiver activity;
    private String code_gov;
    private ListEcoleParser parser;
    public ListEcoleAsyncTask(IListEcoleReceiver activity, String code_gov)
    {
        this.activity = activity;
        this.code_gov = code_gov;
        // The gov code is fixed into the parser here, so the task's single run always queries the
        // value given at construction.
        parser = new ListEcoleParser(this.code_gov);
    }
    @Override
    protected List<Ecole> doInBackground(Void... params) {
        // Call the parse function and return values .
        return parser.parse();
    }
    @Override
    protected void onPostExecute(List<Ecole> result) {
        // if success return values to activity else return event failed
        if(result != null)
        {
            activity.receiveListEcoleSucceded(result);
        }else
        {
            activity.receiveListEcoleFailed();
        }
    }
}
