/*
 * Runs the authentication SOAP call off the UI thread for a school code, typrofil, nom, prenom and
 * password, and reports the resulting User to a receiver. The constructor builds the parser up
 * front. doInBackground runs it on a worker thread, and onPostExecute, on the main thread, picks
 * the callback.
 */
package zalmeren.egov.com.madrasati.tasks.getAuthentification;

import android.os.AsyncTask;

import zalmeren.egov.com.madrasati.models.User;

public class UserAsyncTask extends AsyncTask<Void, Integer, User> {


    private UserParser parser;
    private IUserReceiver activity;
    private String codeetab;
    private String typrofil;
    private String nom;
    private String prenom;
    private String password;

    public UserAsyncTask(IUserReceiver activity, String codeetab, String typrofil, String nom, String prenom, String password) {

        this.activity = activity;
        this.codeetab = codeetab;
        this.nom = nom;
        this.prenom = prenom;
        this.password = password;
        this.typrofil = typrofil;
        parser = new UserParser(codeetab, typrofil, nom, prenom, password);
    }

    @Override
    protected User doInBackground(Void... params) {

        return parser.parse();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(User result) {

        // Because UserParser.parseXML never returns null, the failure callback fires only when the
        // request or the parsing threw; a response without user data still arrives as a User whose
        // fields the parser never set.
        if (result != null)
            activity.receiveUserSucceded(result);

        else
            activity.receiveUserFailed();

    }
}
