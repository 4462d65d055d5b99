/*
 * Robolectric tests that open MenuBarParentActivity with profile "prt" as one pupil and compare
 * each list screen's rows, read as item strings in adapter order, with that pupil's records from
 * the local school service. The two failure tests repoint the proxy first, so the lists stay empty
 * and show the connection message.
 */
package zalmeren.egov.com.madrasati;

import static org.junit.Assert.assertEquals;

import android.app.ListFragment;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import zalmeren.egov.com.madrasati.models.User;

/** Each screen lists the logged-in pupil's own items, not another pupil's or class's. */
public class ScreensTest extends ServerTestBase {

    private static final User AHMED = pupil("1001", "بن علي", "أحمد");

    /**
     * Each call starts a fresh menu, whose first screen is the timetable, then switches screens;
     * rows 1, 3 and 4 are news, homework and absences.
     */
    private static MenuBarParentActivity drawerRow(int row) {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        pickDrawerRow(activity, row);
        return activity;
    }

    private static void assertShowsTheConnectionMessage(MenuBarParentActivity activity) {
        // The text is the ListView's empty view, shown only while the adapter has no rows, so both
        // the text and the row count are checked.
        TextView empty = (TextView) ((ListFragment) screen(activity)).getListView().getEmptyView();
        assertEquals(activity.getString(R.string.txt_pb_cnx), empty.getText().toString());
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void timetableListsThePupilsClassSessions() {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        assertEquals(Arrays.asList("الاثنين 08:00 (2)\nالرياضيات\nمنية الطرابلسي - قاعة 12",
                "الثلاثاء 10:00 (1)\nاللغة العربية\nنبيل الهمامي - قاعة 7"), rows(activity));
    }

    @Test
    public void newsListsTheSchoolsNewsUpToTodayNewestFirst() {
        assertEquals(Arrays.asList("اجتماع الأولياء\n2026-11-20 15:30\nاجتماع الأولياء بقاعة الاجتماعات.",
                "العودة المدرسية\n2026-09-15 08:00\nانطلاق الدروس يوم الاثنين."), rows(drawerRow(1)));
    }

    @Test
    public void homeworkListsTheClassHomework() {
        assertEquals(Arrays.asList("الرياضيات : تمارين الكسور\n2026-11-25\nالتمارين 3 و4 صفحة 52.",
                "اللغة العربية : إنشاء\n2026-11-28\nفقرة عن فصل الخريف."), rows(drawerRow(3)));
    }

    @Test
    public void absencesListThePupilsAbsences() {
        assertEquals(Arrays.asList("التاريخ : 2026-10-05 - المدة : 2", "التاريخ : 2026-11-12 - المدة : 1"),
                rows(drawerRow(4)));
    }

    @Test
    public void unreachableServiceShowsTheConnectionMessage() throws Exception {
        // Set before the menu starts, so the timetable it loads on start already meets a port with
        // nothing listening.
        serviceUnreachable();
        assertShowsTheConnectionMessage(startMenu(MenuBarParentActivity.class, "prt", AHMED));
    }

    @Test
    public void answerCutShortShowsTheConnectionMessageOnEveryListScreen() throws Exception {
        serviceAnswersCutShort();
        for (int row : new int[] {0, 1, 3, 4}) {
            assertShowsTheConnectionMessage(drawerRow(row));
        }
    }
}
