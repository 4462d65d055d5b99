/*
 * Starts three requests for the same school and user at creation and keeps each answer in its own
 * field. Every answer calls showMarks, which rebuilds the whole list from the fields filled so
 * far, so the screen grows as answers arrive. Any failure latches the failed flag, and after that
 * later answers change nothing.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.AnnualAvg;
import zalmeren.egov.com.madrasati.models.Section;
import zalmeren.egov.com.madrasati.models.SubSection;
import zalmeren.egov.com.madrasati.models.TrimesterAvg;
import zalmeren.egov.com.madrasati.tasks.getNotes.AnnualAvgTask;
import zalmeren.egov.com.madrasati.tasks.getNotes.IAnnualAvgReceiver;
import zalmeren.egov.com.madrasati.tasks.getNotes.ISectionAvgReceiver;
import zalmeren.egov.com.madrasati.tasks.getNotes.ITrimestreAvgReceiver;
import zalmeren.egov.com.madrasati.tasks.getNotes.SectionAvgTask;
import zalmeren.egov.com.madrasati.tasks.getNotes.TrimesterAvgTask;

/**
 * The pupil's marks: each trimester's average and rank with its sections and their sub-subjects'
 * exam and control marks, then the annual average and rank. The three tasks report in any order;
 * the list is rebuilt from what has arrived, and one failure shows the connection message.
 */
public class MarksFragment extends ListScreenFragment implements ITrimestreAvgReceiver, ISectionAvgReceiver, IAnnualAvgReceiver {

    /**
     * Each of these three stays null until its task succeeds, and showMarks skips whatever is
     * still null.
     */
    private List<TrimesterAvg> trimesters;
    private List<Section> sections;
    private AnnualAvg annual;
    /**
     * Once set it is never cleared, so the connection message stays even if other tasks succeed
     * later.
     */
    private boolean failed;

    public static MarksFragment newInstance(int sectionNumber, String codeuser, String codeetab) {
        MarksFragment fragment = new MarksFragment();
        fragment.setArguments(arguments(sectionNumber, codeuser, codeetab));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TrimesterAvgTask(this, arg("codeetab"), arg("codeuser")).execute();
        new SectionAvgTask(this, arg("codeetab"), arg("codeuser")).execute();
        new AnnualAvgTask(this, arg("codeetab"), arg("codeuser")).execute();
    }

    private void showMarks() {
        if (failed) {
            return;
        }
        List<String> rows = new ArrayList<>();
        // Always walks trimesters 1 to 3 and reads the trimester list by index, so that list must
        // hold at least three entries, in order.
        for (int i = 0; i < 3; i++) {
            // Sections carry their trimester as a string, so the loop counter is turned into "1",
            // "2" or "3" for the comparison. A section with any other value is never listed.
            String trimestre = String.valueOf(i + 1);
            if (trimesters != null) {
                TrimesterAvg t = trimesters.get(i);
                rows.add("الثلاثي " + trimestre + " : المعدل " + t.getTrimesterAvg() + " - الرتبة " + t.getTrimesterRank());
            }
            if (sections != null) {
                for (Section s : sections) {
                    if (!trimestre.equals(s.getTrimestre())) {
                        continue;
                    }
                    rows.add(s.getLibelleSection() + " : " + s.getMoyenneSection());
                    for (SubSection sub : s.getListSubSection()) {
                        rows.add("    " + sub.getSousMatiere() + " : امتحان " + sub.getNote() + " - تقييم " + sub.getNoteControle());
                    }
                }
            }
        }
        // The annual line always comes last. If only the annual answer has arrived so far, it is
        // the only row.
        if (annual != null) {
            rows.add("المعدل السنوي " + annual.getAnnualAvg() + " - الرتبة " + annual.getAnnualRank());
        }
        show(rows);
    }

    private void fail() {
        // The flag is set before the message is shown. Any later success then reaches showMarks,
        // returns early and leaves the message on screen.
        failed = true;
        showError();
    }

    @Override
    public void receiveTrimestreAvgSucceed(List<TrimesterAvg> notes) {
        trimesters = notes;
        showMarks();
    }

    @Override
    public void receiveTrimestreAvgFailed() {
        fail();
    }

    @Override
    public void receiveSectionAvgSucceded(List<Section> sections) {
        this.sections = sections;
        showMarks();
    }

    @Override
    public void receiveSectionAvgFailed() {
        fail();
    }

    @Override
    public void receiveAnnualAvgSucceded(AnnualAvg annualAvg) {
        annual = annualAvg;
        showMarks();
    }

    @Override
    public void receiveAnnualAvgFailed() {
        fail();
    }
}
