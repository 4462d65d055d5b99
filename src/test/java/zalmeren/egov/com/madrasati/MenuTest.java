/*
 * Exercises the two menu screens. It covers the title for each profile, the seven drawer rows and
 * the default timetable screen, and the account and logout rows. It also covers the bottom bar's
 * account tab and its colours, the pupil menu's registration and its empty marks row, and the
 * behaviour on back and on rotation.
 */
package zalmeren.egov.com.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import zalmeren.egov.com.madrasati.Fragment.CompteFragment;
import zalmeren.egov.com.madrasati.Fragment.Fragment1;
import zalmeren.egov.com.madrasati.Fragment.NewsFragment;
import zalmeren.egov.com.madrasati.Fragment.ScheduleFragment;
import zalmeren.egov.com.madrasati.models.User;

public class MenuTest extends ServerTestBase {

    /**
     * A single pupil, built through pupil from ServerTestBase, is shared by every test.
     */
    private static final User AHMED = pupil("1001", "بن علي", "أحمد");

    private static String title(MenuBarParentActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void titleNamesThePupilForTheProfileAndTheDrawerHoldsSevenRows() {
        MenuBarParentActivity parent = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        // The parent profile puts the parent label before the pupil's first and last names, while
        // "elv" drops it.
        assertEquals(" ولي التلميذ : أحمد بن علي", title(parent));
        assertEquals(7, ((ListView) parent.findViewById(R.id.lv_sliding_menu)).getAdapter().getCount());
        // With no row picked, the menu opens on the timetable.
        assertTrue(screen(parent) instanceof ScheduleFragment);

        assertEquals(" التلميذ : أحمد بن علي", title(startMenu(MenuBarParentActivity.class, "elv", AHMED)));
    }

    @Test
    public void accountRowShowsTheUserAndTheSavedSchoolAndGovernorate() {
        // School and governorate come from saved preferences, while the names and class come from
        // the user extra.
        savePref("nometab", "المدرسة الإعدادية ابن خلدون");
        savePref("nomgov", "تونس");
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        pickDrawerRow(activity, 5);
        assertTrue(screen(activity) instanceof CompteFragment);
        assertEquals(Arrays.asList("اللقب : بن علي", "الاسم : أحمد", "القسم : السابعة أساسي 1",
                "المؤسسة : المدرسة الإعدادية ابن خلدون", "الولاية : تونس"), rows(activity));
    }

    @Test
    public void logoutRowReturnsToTheLandingScreen() {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        // Row 6 logs out: it saves logout as "true", returns to the landing screen and finishes
        // the menu.
        pickDrawerRow(activity, 6);
        assertEquals(Activity_Main.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("true", pref("logout"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountTabShowsTheAccountAndMakesItsIconActive() {
        MenuBarParentActivity activity = startMenu(MenuBarParentActivity.class, "prt", AHMED);
        AHBottomNavigation bar = (AHBottomNavigation) activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, bar.getItemsCount());

        // Tab 4, the last of five, shows the account. Afterwards its icon uses the active colour
        // and the first tab uses the inactive one.
        bar.setCurrentItem(4);
        idle();
        assertTrue(screen(activity) instanceof CompteFragment);
        int active = ContextCompat.getColor(activity, R.color.colorBlueFance);
        int inactive = ContextCompat.getColor(activity, R.color.colorInactiveBar);
        assertEquals(active, ((IconicsDrawable) bar.getItem(4).getDrawable(activity)).getColor());
        assertEquals(inactive, ((IconicsDrawable) bar.getItem(0).getDrawable(activity)).getColor());
    }

    @Test
    public void pupilMenuIsRegisteredOpensWithTheSameExtrasAndItsMarksRowIsEmpty() throws Exception {
        // getActivityInfo throws if the pupil menu is not declared, which fails the test before
        // the screen is started.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MenuBarEleveActivity.class), 0);
        MenuBarEleveActivity activity = startMenu(MenuBarEleveActivity.class, "elv", AHMED);
        // The pupil menu puts the name first and the label after the colon, and it shows the
        // parent label even for the "elv" profile.
        assertEquals("أحمد بن علي: ولي التلميذ", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertTrue(screen(activity) instanceof ScheduleFragment);
        pickDrawerRow(activity, 2);
        // Row 2 here opens the plain empty screen instead of marks.
        assertTrue(screen(activity) instanceof Fragment1);
    }

    @Test
    public void backOnTheLaunchScreenLeavesAndTurningTheDeviceKeepsTheChosenScreen() {
        for (Class<? extends Activity> cls : Arrays.asList(MenuBarParentActivity.class, MenuBarEleveActivity.class)) {
            Activity launched = startMenu(cls, "prt", AHMED);
            // Back on the first screen finishes the activity rather than popping anything.
            launched.onBackPressed();
            assertTrue(launched.isFinishing());

            ActivityController<? extends Activity> controller = menu(cls, "prt", AHMED);
            pickDrawerRow(controller.get(), 1);
            // After the news row is picked, recreating the activity must keep that screen and its
            // one back-stack entry. The state is restored rather than reset to the timetable.
            controller.recreate();
            idle();
            assertTrue(screen(controller.get()) instanceof NewsFragment);
            assertEquals(1, controller.get().getFragmentManager().getBackStackEntryCount());
        }
    }
}
