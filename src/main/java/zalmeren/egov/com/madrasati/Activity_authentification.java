/*
 * Runs the sign-in screen. onCreate binds the views, reads codeetab from the launching intent,
 * adds icons to the fields and fills in the saved names and profile choice. The two check buttons
 * switch between "prt" and "elv" by swapping their check-box icons and setting typrofil. connect
 * validates the three fields, shows a blocking progress dialog and starts a UserAsyncTask, which
 * reports back through receiveUserSucceded or receiveUserFailed; both close that dialog. On a
 * result with an id, the names, profile and user are saved and the next screen is opened with
 * codeuser, codeetab and typrofil.
 */
package zalmeren.egov.com.madrasati;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import zalmeren.egov.com.madrasati.models.User;
import zalmeren.egov.com.madrasati.tasks.getAuthentification.IUserReceiver;
import zalmeren.egov.com.madrasati.tasks.getAuthentification.UserAsyncTask;

public class Activity_authentification extends BaseActivity implements IUserReceiver {


    @Bind(R.id.editNom)
    EditText editNom;
    @Bind(R.id.editPrenom)
    EditText editPrenom;
    @Bind(R.id.editPassword)
    EditText editPassword;
    @Bind(R.id.checkParent)
    Button checkParent;
    @Bind(R.id.checkEleve)
    Button checkEleve;
    @Bind(R.id.connexionButton)
    Button connexionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentification);
        ButterKnife.bind(this);

        // If the launching intent has no extras, getExtras returns null and the caught exception
        // leaves codeetab null, which is then passed on unchanged to the task and the next screen.
        try {
            codeetab = getIntent().getExtras().getString("codeetab");
        } catch (NullPointerException e) {

        }

        // Both icons are drawn grey at 30dp with a transparent contour; the user icon is shared by
        // the two name fields.
        Drawable iconUser = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_account_circle).sizeDp(30).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorGrey));
        Drawable iconPwd = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_lock_outline).sizeDp(30).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorGrey));

        // The third argument is the right-hand slot, so each icon sits at the end of its field and
        // the nulls clear the other three sides.
        editNom.setCompoundDrawablesWithIntrinsicBounds(null, null, iconUser, null);
        editPrenom.setCompoundDrawablesWithIntrinsicBounds(null, null, iconUser, null);
        editPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconPwd, null);

        // Any saved value other than "prt" falls to the "elv" branch, so the field default is
        // always overwritten here and typrofil matches the checked icon.
        if (getParam("typrofil").equals("prt")) {

            checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            typrofil = "prt";
        } else {

            checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            typrofil = "elv";

        }
        // The keys are read crossed, nom into editPrenom and prenom into editNom, matching the
        // crossed writes in receiveUserSucceded so each field gets back the text it held.
        editPrenom.setText(getParam("nom"));
        editNom.setText(getParam("prenom"));

    }

    /**
     * Marks the elv option checked and the other unchecked; the choice only changes typrofil,
     * which connect and the success callback read later.
     */
    @OnClick(R.id.checkEleve)
    void checkEleve() {

        checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        typrofil = "elv";
    }


    /**
     * Mirror of checkEleve, selecting prt instead.
     */
    @OnClick(R.id.checkParent)
    void checkParent() {

        checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24).contourColor(ContextCompat.getColor(this, android.R.color.transparent)).contourWidthDp(1).color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        typrofil = "prt";
    }


    @OnClick(R.id.connexionButton)
    void connect() {
        // Fields are checked in the order nom, prenom, password, and only the first empty one gets
        // an error. Trimming makes whitespace-only input count as empty, but the untrimmed text is
        // what gets sent.
        if (editNom.getText().toString().trim().equalsIgnoreCase("")) {
            // Wrapping the message in a black font tag sets the colour of the error text.
            editNom.setError(Html.fromHtml("<font color='black'>" + getString(R.string.txt_erreur_nomVide) + "</font>"));

        } else if (editPrenom.getText().toString().trim().equalsIgnoreCase("")) {
            editPrenom.setError(Html.fromHtml("<font color='black'>" + getString(R.string.txt_erreur_prenomVide) + "</font>"));
        } else if (editPassword.getText().toString().trim().equalsIgnoreCase("")) {
            editPassword.setError(Html.fromHtml("<font color='black'>" + getString(R.string.txt_erreur_pwdVide) + "</font>"));
        } else {

            // When there is no connection, neither a dialog nor a task is created and only the
            // problem message is shown.
            if (isconnected()) {
                // The dialog is assigned before the task starts, so both callbacks can dismiss it.
                // It is non-cancelable, so the spinner stays until a callback closes it.
                dialog = new MaterialDialog.Builder(Activity_authentification.this)
                        .title(R.string.app_name)
                        .content(R.string.txt_wait_msg)
                        .progress(true, 0)
                        .titleGravity(GravityEnum.END)
                        .cancelable(false)
                        .contentGravity(GravityEnum.END)
                        .show();
                // The text of editPrenom is passed before that of editNom; this order must stay in
                // step with the task's constructor parameters.
                new UserAsyncTask(Activity_authentification.this, codeetab, typrofil, editPrenom.getText().toString(), editNom.getText().toString(), editPassword.getText().toString()).execute();
            } else {
                simplMessage(getString(R.string.txt_title_pb), getString(R.string.txt_pb_cnx));
            }
        }

    }


    /**
     * Null when the intent had no extras; it is forwarded both to the task and to the next screen.
     */
    private String codeetab;
    /**
     * Defaults to prt, but onCreate always overwrites it from the saved value.
     */
    private String typrofil = "prt";
    /**
     * Set only in connect; the callbacks dismiss it without a check, so they must only be reached
     * through a task started there.
     */
    private MaterialDialog dialog;

    @Override
    public void receiveUserSucceded(User result) {
        // Dismissed first, so the spinner goes away whatever the outcome.
        dialog.dismiss();

        // A null user, or one without an id, is treated as a failed sign-in and shows the
        // auth-parameter message instead of navigating.
        if (result != null && result.getIdUser() != null) {

            Bundle extrasList = new Bundle();
            extrasList.putString("codeuser", result.getIdUser());
            extrasList.putString("codeetab", codeetab);
            extrasList.putString("typrofil", typrofil);

            // Names are saved under crossed keys, which onCreate reads back crossed, and logout is
            // reset to false.
            saveParam("nom", editPrenom.getText().toString());
            saveParam("prenom", editNom.getText().toString());
            saveParam("typrofil", typrofil);
            saveParam("logout", "false");
            saveUser(result);

            if (typrofil.equals("prt")) {

                // finish is called before the next screen is started, so going back from there
                // does not return to this sign-in screen.
                finish();
                intentActivity(Activity_authentification.this, Activity_authentification.this, MenuBarParentActivity.class, extrasList, result);

            } else {
                finish();
                intentActivity(Activity_authentification.this, Activity_authentification.this, MenuBarParentActivity.class, extrasList, result);
            }

        } else {
            simplMessage(getString(R.string.txt_title_pb), getString(R.string.txt_pb_param_auth));
        }

    }

    @Override
    public void receiveUserFailed() {
        // A task failure reuses the same connection-problem message that connect shows when there
        // is no connectivity.
        dialog.dismiss();
        simplMessage(getString(R.string.txt_title_pb), getString(R.string.txt_pb_cnx));
    }
}
