/*
 * Checks the login screen from input to next screen. A parent or pupil login opens the menu with
 * the profile code and a saved session, and empty fields are caught one at a time before any
 * request. A wrong password shows the wrong-parameters message, and no network or an unreachable
 * service shows the connection message.
 */
package zalmeren.egov.com.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import zalmeren.egov.com.madrasati.models.User;

public class LoginTest extends ServerTestBase {

    /**
     * Resolves a string resource, so expected messages follow the app's resources rather than
     * copied text.
     */
    private static String message(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void parentLoginOpensTheMenuAndSavesTheSession() {
        // The first argument false picks the parent profile, which travels as "prt". true, used
        // below, gives "elv".
        Intent next = login(false, "أحمد", "بن علي", "ولي1001");
        assertEquals(MenuBarParentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("codeuser"));
        assertEquals("110101", next.getStringExtra("codeetab"));
        assertEquals("prt", next.getStringExtra("typrofil"));
        User user = (User) next.getSerializableExtra("user");
        assertEquals(Arrays.asList("1001", "71", "7", "السابعة أساسي 1", "بن علي", "أحمد"),
                Arrays.asList(user.getIdUser(), user.getIdClasse(), user.getNiveau(), user.getNomClasse(), user.getNomelv(),
                        user.getPrenomelv()));
        // A successful login stores the names, the profile, and logout as the string "false".
        assertEquals(Arrays.asList("بن علي", "أحمد", "prt", "false"),
                Arrays.asList(pref("nom"), pref("prenom"), pref("typrofil"), pref("logout")));
    }

    @Test
    public void pupilLoginUsesThePupilProfile() {
        Intent next = login(true, "سلمى", "الشابي", "تلميذ1002");
        assertEquals("1002", next.getStringExtra("codeuser"));
        assertEquals("elv", next.getStringExtra("typrofil"));
        assertEquals("elv", pref("typrofil"));
        // The parent's password is no pupil password.
        assertNull(login(true, "سلمى", "الشابي", "ولي1002"));
    }

    @Test
    public void eachEmptyFieldShowsItsErrorAndNothingIsRequested() {
        Activity_authentification activity = openLogin();
        EditText nom = activity.editNom;
        EditText prenom = activity.editPrenom;
        EditText password = activity.editPassword;

        // Each click reports only the first empty field, in the order name, first name, password,
        // so filling one moves the error to the next.
        click(activity.connexionButton);
        assertEquals(activity.getString(R.string.txt_erreur_nomVide), nom.getError().toString());
        nom.setText("أحمد");
        click(activity.connexionButton);
        assertEquals(activity.getString(R.string.txt_erreur_prenomVide), prenom.getError().toString());
        prenom.setText("بن علي");
        click(activity.connexionButton);
        assertEquals(activity.getString(R.string.txt_erreur_pwdVide), password.getError().toString());
        // No dialog and no started screen show that validation stops before any request is made.
        assertNull(latestDialog());
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordShowsTheWrongParametersMessage() {
        assertNull(login(false, "أحمد", "بن علي", "خطأ"));
        // A failed login starts no screen, and the dialog's text is the wrong-parameters message.
        assertEquals(message(R.string.txt_pb_param_auth), latestDialog().getContentView().getText().toString());
    }

    @Test
    public void noNetworkOrUnreachableServiceShowsTheConnectionMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without an active network the login stops with the connection message. The same message
        // follows when the network is back but the service cannot be reached.
        assertNull(login(false, "أحمد", "بن علي", "ولي1001"));
        assertEquals(message(R.string.txt_pb_cnx), latestDialog().getContentView().getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        serviceUnreachable();
        assertNull(login(false, "أحمد", "بن علي", "ولي1001"));
        assertEquals(message(R.string.txt_pb_cnx), latestDialog().getContentView().getText().toString());
    }
}
