/*
 * Shared set-up for Robolectric tests that run the app against a local SOAP server. Each test
 * starts SchoolServer on a free port and points the JVM-wide http.proxyHost and http.proxyPort
 * properties at it, so the app's plain-HTTP calls reach it whatever host they name. The failure
 * helpers only repoint http.proxyPort, so they must run before the activity they should affect.
 * Helpers that click, start activities or pick drawer rows end in idle(), so each returns with the
 * task's answer already handled.
 */
package zalmeren.egov.com.madrasati;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;
import zalmeren.egov.com.madrasati.models.User;

/**
 * Starts the school web service stand-in for each test and, as a device's proxy setting would,
 * sends the app's fixed service URLs to it. Tasks run inline; their results arrive on idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    private HttpServer server;
    private HttpServer cutting;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; the data path is relative, so tests must run with the project
        // root as working directory.
        server = SchoolServer.start(0, Paths.get("stubs/school-server/school.xml"));
        // These properties are global and are not cleared in stopServer; each test's startServer
        // overwrites both, so no earlier test's port carries over.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Inline, a task's background work finishes inside execute(), leaving only its posted
        // result on the main looper for idle() to run.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (cutting != null) {
            cutting.stop(0);
        }
    }

    /** Points the app at a service whose answers break off in the tag after their first item. */
    void serviceAnswersCutShort() throws IOException {
        // The relay forwards through the real server as its HTTP proxy; a proxied request carries
        // an absolute URI, which toURL() reopens unchanged.
        Proxy school = new Proxy(Proxy.Type.HTTP, server.getAddress());
        cutting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cutting.createContext("/", exchange -> {
            HttpURLConnection call = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(school);
            // With doOutput set, the body is sent as a POST; request headers, SOAPAction included,
            // are not copied.
            call.setDoOutput(true);
            call.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            String answer = new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The + 9 keeps "</item>" and two more characters, so the answer breaks inside the
            // next tag: "<item>a</item><item>b" is cut to "<item>a</item><i". With no item,
            // indexOf gives -1 and only 8 characters remain.
            byte[] cut = answer.substring(0, answer.indexOf("</item>") + 9).getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact byte length: the client gets a complete, successful reply
            // whose XML is broken.
            exchange.sendResponseHeaders(200, cut.length);
            exchange.getResponseBody().write(cut);
            exchange.close();
        });
        cutting.start();
        System.setProperty("http.proxyPort", String.valueOf(cutting.getAddress().getPort()));
    }

    /** Points the app at a port where nothing listens. */
    static void serviceUnreachable() throws IOException {
        // Port 0 yields a free port, and closing the socket leaves nothing listening, so
        // connections there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife's click guard lets the next click through only once the looper has run. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static void savePref(String key, String value) {
        // commit() writes synchronously, so the value is there for the next pref() or activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static Intent nextStarted() {
        // Takes the next recorded started-activity intent off Robolectric's list, or null when
        // none is left, so each is returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static Activity_authentification openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_authentification.class)
                .putExtra("code_gov", "11").putExtra("codeetab", "110101");
        return Robolectric.buildActivity(Activity_authentification.class, intent).setup().get();
    }

    /** Logs in on the login screen as a parent or a pupil; gives the activity it started, or null. */
    static Intent login(boolean pupil, String prenom, String nom, String password) {
        Activity_authentification activity = openLogin();
        click(activity.findViewById(pupil ? R.id.checkEleve : R.id.checkParent));
        ((EditText) activity.findViewById(R.id.editNom)).setText(prenom);
        ((EditText) activity.findViewById(R.id.editPrenom)).setText(nom);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        // The login task runs inside this click and click()'s idle() handles its result, so
        // nextStarted() already sees any activity it started.
        click(activity.findViewById(R.id.connexionButton));
        return nextStarted();
    }

    /** A pupil of class 71 of school 110101, as the login gives it. */
    static User pupil(String id, String nom, String prenom) {
        User user = new User();
        user.setIdUser(id);
        user.setIdClasse("71");
        user.setNiveau("7");
        user.setNomClasse("السابعة أساسي 1");
        user.setNomelv(nom);
        user.setPrenomelv(prenom);
        return user;
    }

    /** Starts a menu activity as the login does: the extras and the user. */
    static <T extends Activity> T startMenu(Class<T> cls, String typrofil, User user) {
        return menu(cls, typrofil, user).get();
    }

    static <T extends Activity> ActivityController<T> menu(Class<T> cls, String typrofil, User user) {
        // The id and the whole User go as extras; putExtra accepts a User only because it is
        // Parcelable or Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("codeuser", user.getIdUser())
                .putExtra("codeetab", "110101").putExtra("typrofil", typrofil).putExtra("user", user);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Delivers the results of tasks started while the activity was created and resumed.
        idle();
        return controller;
    }

    static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_content);
    }

    static void pickDrawerRow(Activity activity, int row) {
        // Goes through the list's item-click listener as a tap would; idle() then delivers the new
        // screen's rows.
        shadowOf((ListView) activity.findViewById(R.id.lv_sliding_menu)).performItemClick(row);
        idle();
    }

    /** The rows that the current list screen shows. */
    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = ((ListFragment) screen(activity)).getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }
}
