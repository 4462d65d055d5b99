/*
 * Drives the landing screen under Robolectric with the service helpers inherited from
 * ServerTestBase. It checks that choosing a governorate, then a school, opens the login screen
 * with both codes saved and passed on. It also checks that an offline start, an unreachable
 * service and a cut-short answer each end on the error view. Finally it checks that retry recovers
 * and that a user still logged in skips straight to the menu.
 */
package zalmeren.egov.com.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalmeren.egov.com.madrasati.models.User;

public class LandingTest extends ServerTestBase {

    /**
     * Reads the dialog's list through its adapter, so the test checks the exact labels and their
     * order.
     */
    private static List<String> items(MaterialDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * The click runs through the list view's shadow. idle lets the posted work it triggers finish
     * before the test asserts.
     */
    private static void pick(MaterialDialog dialog, int index) {
        shadowOf(dialog.getListView()).performItemClick(index);
        idle();
    }

    @Test
    public void connectedStartPicksGovernorateThenSchoolThenOpensLogin() {
        Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Lets the start-up request finish, so the visibility checks see its outcome.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selectEcoleBtn).getVisibility());

        click(activity.findViewById(R.id.selectGovBtn));
        MaterialDialog govs = latestDialog();
        assertEquals(Arrays.asList("تونس", "صفاقس"), items(govs));
        // Index 1 is the second label, so the button takes that name. The school button appears
        // now, but the connect button stays hidden until a school is picked.
        pick(govs, 1);
        assertEquals("صفاقس", ((Button) activity.findViewById(R.id.selectGovBtn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectEcoleBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.connexionButton).getVisibility());

        click(activity.findViewById(R.id.selectEcoleBtn));
        MaterialDialog schools = latestDialog();
        assertEquals(Arrays.asList("المدرسة الإعدادية الحبيب بورقيبة", "المعهد الثانوي 15 نوفمبر"), items(schools));
        pick(schools, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connexionButton).getVisibility());

        click(activity.findViewById(R.id.connexionButton));
        // The choice is saved before the login screen opens, and the same codes travel to it as
        // extras.
        assertEquals("61", pref("code_gov"));
        assertEquals("610102", pref("codeetab"));
        assertEquals("المعهد الثانوي 15 نوفمبر", pref("nometab"));
        assertEquals("صفاقس", pref("nomgov"));
        Intent next = nextStarted();
        assertEquals(Activity_authentification.class.getName(), next.getComponent().getClassName());
        assertEquals("61", next.getStringExtra("code_gov"));
        assertEquals("610102", next.getStringExtra("codeetab"));

        // Picking a governorate again resets the school: the connect button hides and the school
        // button goes back to its default label.
        click(activity.findViewById(R.id.selectGovBtn));
        pick(latestDialog(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.connexionButton).getVisibility());
        assertEquals(activity.getString(R.string.txt_listEcole), ((Button) activity.findViewById(R.id.selectEcoleBtn)).getText().toString());
    }

    @Test
    public void offlineOrFailedStartShowsErrorViewAndItsRetryListsGovernorates() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so the test can hand it back after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The proxy port is read before the failure helpers run and is written back before the
        // retry, so the retried request reaches the service again.
        String port = System.getProperty("http.proxyPort");
        serviceUnreachable();
        Activity_Main failed = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.error_view).getVisibility());
        // A service that answers but cuts its reply short must also end on the error view.
        serviceAnswersCutShort();
        Activity_Main cut = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, cut.findViewById(R.id.error_view).getVisibility());

        System.setProperty("http.proxyPort", port);
        // Retry is pressed on the first, offline activity. With the network back, it hides the
        // error view and the governorate list loads.
        click(activity.findViewById(tr.xip.errorview.R.id.error_retry));
        assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());
        click(activity.findViewById(R.id.selectGovBtn));
        assertEquals(Arrays.asList("تونس", "صفاقس"), items(latestDialog()));
    }

    @Test
    public void userStillLoggedInGoesStraightToTheMenu() {
        // The school code saved here is the one the menu intent is expected to carry.
        savePref("codeetab", "110101");
        // Logging in first stores a session that has not logged out. The landing screen then
        // finishes itself and opens the menu instead of the chooser.
        User loggedIn = (User) login(false, "أحمد", "بن علي", "ولي1001").getSerializableExtra("user");

        Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = nextStarted();
        assertEquals(MenuBarParentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("codeuser"));
        assertEquals("110101", next.getStringExtra("codeetab"));
        assertEquals("prt", next.getStringExtra("typrofil"));
        User user = (User) next.getSerializableExtra("user");
        // All six user fields must match what the earlier login produced.
        assertEquals(Arrays.asList(loggedIn.getIdUser(), loggedIn.getIdClasse(), loggedIn.getNiveau(), loggedIn.getNomClasse(),
                        loggedIn.getNomelv(), loggedIn.getPrenomelv()),
                Arrays.asList(user.getIdUser(), user.getIdClasse(), user.getNiveau(), user.getNomClasse(), user.getNomelv(),
                        user.getPrenomelv()));
    }
}
