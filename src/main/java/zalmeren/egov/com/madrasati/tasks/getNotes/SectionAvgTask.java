/*
 * Runs SectionAvgParser in the background and passes its result to an ISectionAvgReceiver. Because
 * parse returns either the full three-trimester list or null, the receiver gets all sections or a
 * single failure call. An empty list still counts as success.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Section;

public class SectionAvgTask extends AsyncTask<Void, Integer, List<Section>> {
    private ISectionAvgReceiver activity;
    private SectionAvgParser parser;
    private String codeetab;
    private String eleveId;

    public SectionAvgTask(ISectionAvgReceiver activity, String codeetab, String eleveId) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.eleveId = eleveId;
        // The parser is built once, bound to the ids given here.
        parser = new SectionAvgParser(codeetab, eleveId);
    }

    @Override
    protected List<Section> doInBackground(Void... voids) {
        return parser.parse();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(List<Section> sections) {
        if (sections != null) {
            activity.receiveSectionAvgSucceded(sections);
        } else {
            activity.receiveSectionAvgFailed();
        }
    }
}
