/*
 * Opens the parent menu for a given pupil, picks the marks row, and compares the listed rows with
 * the figures the service returns for that pupil.
 */
package zalmeren.egov.com.madrasati;

import static org.junit.Assert.assertEquals;

import android.app.ListFragment;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The marks screen shows what the stand-in computes: a section's average is the mean of its exam
 * marks, a trimester's the mean of its section averages, the annual one the mean of the three.
 */
public class MarksTest extends ServerTestBase {

    /**
     * Drawer row 2 is the marks screen in the parent menu.
     */
    private static List<String> marks(String id, String nom, String prenom) {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", pupil(id, nom, prenom));
        pickDrawerRow(activity, 2);
        return rows(activity);
    }

    @Test
    public void marksShowEachPupilsAveragesRanksAndExamAndControlMarks() {
        List<String> ahmed = marks("1001", "بن علي", "أحمد");
        // The list has 19 rows. Each of the 3 trimesters takes 6 (a header, two sections and three
        // sub-subject lines), plus the annual line. That is why trimester 2 starts at index 6 and
        // the annual line is index 18.
        assertEquals(19, ahmed.size());
        // Worked example: the section's 13.00 is the mean of exams 14 and 12, and the trimester's
        // 14.00 is the mean of 13.00 and 15.00. The control marks 16, 13 and 17 enter no average.
        assertEquals(Arrays.asList("الثلاثي 1 : المعدل 14.00 - الرتبة 1",
                "اللغة العربية : 13.00",
                "    قراءة : امتحان 14 - تقييم 16",
                "    تعبير : امتحان 12 - تقييم 13",
                "الرياضيات : 15.00",
                "    جبر : امتحان 15 - تقييم 17",
                "الثلاثي 2 : المعدل 15.75 - الرتبة 2"), ahmed.subList(0, 7));
        assertEquals("المعدل السنوي 15.00 - الرتبة 1", ahmed.get(18));

        List<String> salma = marks("1002", "الشابي", "سلمى");
        assertEquals(Arrays.asList("الثلاثي 1 : المعدل 10.25 - الرتبة 2", "الثلاثي 2 : المعدل 18.25 - الرتبة 1",
                        "المعدل السنوي 13.58 - الرتبة 2"),
                Arrays.asList(salma.get(0), salma.get(6), salma.get(18)));
    }

    @Test
    public void unreachableServiceShowsTheConnectionMessage() throws Exception {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", pupil("1001", "بن علي", "أحمد"));
        // The service is cut off before the row is picked, so all three tasks started in the new
        // screen's onCreate fail.
        serviceUnreachable();
        pickDrawerRow(activity, 2);
        TextView empty = (TextView) ((ListFragment) screen(activity)).getListView().getEmptyView();
        assertEquals(activity.getString(R.string.txt_pb_cnx), empty.getText().toString());
        assertEquals(0, rows(activity).size());
    }
}
