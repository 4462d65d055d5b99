/*
 * Runs SubSectionMarkParser's blocking SOAP chain on a background thread and reports the outcome
 * to an ISubSectionMarkReceiver on the UI thread.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.SubSection;

public class SubSectionMarkTask extends AsyncTask<Void, Integer, List<SubSection>> {
    ISubSectionMarkReceiver activity;
    private String codeetab;
    private String eleveId;
    private String trimestre;
    private String type;
    private String idSection;
    SubSectionMarkParser parser;

    public SubSectionMarkTask(ISubSectionMarkReceiver activity, String codeetab, String eleveId, String trimestre, String type, String idSection) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.eleveId = eleveId;
        this.trimestre = trimestre;
        this.type = type;
        this.idSection = idSection;
        // The parser is built once here from the same values, and only the parser's copies are
        // used by the request.
        this.parser = new SubSectionMarkParser(codeetab, eleveId, trimestre, type, idSection);

    }

    @Override
    protected List<SubSection> doInBackground(Void... voids) {
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(List<SubSection> subSections) {

        // A non-null list, even an empty one, counts as success. Null, which the parser returns on
        // any failure, goes to the failure callback.
        if (subSections != null) {
            activity.receiveSubSectionMarkSucceded(subSections);

        }
        else
            activity.receiveSubSectionMarkAvgFailed();

    }
}
