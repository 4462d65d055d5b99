/*
 * Keeps the app's small state as strings in the default shared preferences. That state is single
 * parameters plus a user spread over six keys, which saveUser writes and getSavedUser reads back.
 * The landing and login screens also use it to check for an active network, to show a one-button
 * message dialog and to open the next screen with the user attached as an extra.
 */
package zalmeren.egov.com.madrasati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import zalmeren.egov.com.madrasati.models.User;

/**
 * Shared by the landing and login screens: the saved parameters and user, the network state, a
 * message dialog and the start of the menu screen.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * Returns "" when the key was never saved, so callers get an empty string rather than null.
     */
    public String getParam(String name) {
        // Reads the same default preferences file that saveParam writes, though through the
        // application context. Any missing key comes back as the empty string.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sp.getString(name, "");
    }

    public void saveParam(String name, String value) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
        e.putString(name, value);
        // commit writes synchronously, so a value saved just before another screen starts is
        // already there when that screen reads it.
        e.commit();
    }

    /**
     * The login state ("logout") is written by saveParam, so it is read from the same place.
     */
    public String getLoginParam(String name) {
        return getParam(name);
    }

    public void saveUser(User user) {
        // Each field goes under its own key. getSavedUser must read the same six keys, so renaming
        // one here means renaming it there too.
        saveParam("user_id", user.getIdUser());
        saveParam("user_classe", user.getIdClasse());
        saveParam("user_niveau", user.getNiveau());
        saveParam("user_nomclasse", user.getNomClasse());
        saveParam("user_nom", user.getNomelv());
        saveParam("user_prenom", user.getPrenomelv());
    }

    public User getSavedUser() {
        // A user that was never saved comes back as an object whose six fields are all empty
        // strings, not as null.
        User user = new User();
        user.setIdUser(getParam("user_id"));
        user.setIdClasse(getParam("user_classe"));
        user.setNiveau(getParam("user_niveau"));
        user.setNomClasse(getParam("user_nomclasse"));
        user.setNomelv(getParam("user_nom"));
        user.setPrenomelv(getParam("user_prenom"));
        return user;
    }

    public boolean isconnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, and that counts as
        // offline here.
        return network != null && network.isConnected();
    }

    public void simplMessage(String title, String message) {
        // Title and text are both aligned to the END side, and the single button uses the
        // platform's OK label.
        new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .titleGravity(GravityEnum.END)
                .contentGravity(GravityEnum.END)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * Starts cls from activity with the extras and the user, which the menu screens read as the
     * "user" extra.
     */
    public void intentActivity(Context context, Activity activity, Class<?> cls, Bundle extras, User user) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        // The user is put after the extras, so it replaces any "user" key the bundle may already
        // hold.
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }
}
