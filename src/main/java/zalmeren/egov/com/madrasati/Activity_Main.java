/*
 * Drives the start screen where the user picks a governorate and a school before logging in. On
 * create it either forwards a user with a saved session to MenuBarParentActivity or, when a
 * connection exists, loads the governorates through ListGovAsyncTask. Results come back through
 * the receive callbacks, which fill the model lists and the label arrays shown by the dialogs.
 * Picking a governorate resets the school choice and starts ListEcoleAsyncTask, and picking a
 * school reveals connexionButton. That button saves both choices as params and opens
 * Activity_authentification.
 */
package zalmeren.egov.com.madrasati;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Ecole;
import zalmeren.egov.com.madrasati.models.Gouvernerat;
import zalmeren.egov.com.madrasati.tasks.getEcole.IListEcoleReceiver;
import zalmeren.egov.com.madrasati.tasks.getEcole.ListEcoleAsyncTask;
import zalmeren.egov.com.madrasati.tasks.getGov.IListGovReceiver;
import zalmeren.egov.com.madrasati.tasks.getGov.ListGovAsyncTask;

import tr.xip.errorview.ErrorView;

public class Activity_Main extends BaseActivity implements IListGovReceiver,IListEcoleReceiver {

    private static final String METHOD_NAME = "get_ecole";
    private ErrorView mErrorView;
    /**
     * Holds the row index chosen in the governorate dialog and also indexes listGovItems. It
     * starts at 0, so the dialog first preselects the first row.
     */
    private int last_selected_gov = 0;
    private int last_selected_ecole = 0;
    /**
     * Each model list is filled in the same order as its label array (list_gov or list_ecoles), so
     * one index names both a dialog row and its object.
     */
    private List<Gouvernerat> listGovItems = new ArrayList<>();
    private List<Ecole> listEcolesItems = new ArrayList<>();

    private String[] list_gov;
    private String[] list_ecoles;
    @Bind(R.id.selectGovBtn)
    Button selectGovBtn;

    @Bind(R.id.selectEcoleBtn)
    Button selectEcoleBtn;

    @Bind(R.id.connexionButton)
    Button connexionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        mErrorView = (ErrorView)findViewById(R.id.error_view);
        // Retry asks only for the governorates again, because the school list is loaded later from
        // the governorate dialog.
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                getListGov();
            }
        });

        // With a saved session, selection is skipped. The stored user id, school code and profile
        // are passed on, and finish() keeps back navigation from returning here.
        if ( isconnected() && getLoginParam("logout").equals("false")) { //if still connected
            Bundle extrasList = new Bundle();
            extrasList.putString("codeuser",getSavedUser().getIdUser());
            extrasList.putString("codeetab",getParam("codeetab"));
            extrasList.putString("typrofil",getParam("typrofil"));
            if (getParam("typrofil").equals("prt")) {
                finish();
                intentActivity(this, this, MenuBarParentActivity.class, extrasList,getSavedUser());
            } else {
                finish();
                intentActivity(this, this, MenuBarParentActivity.class, extrasList,getSavedUser());
            }

        } else if (isconnected()) {
            // Without a connection nothing is requested and only the error view shows; its retry
            // listener is the way to load later.
            getListGov();
        }else
            mErrorView.setVisibility(View.VISIBLE);
    }

    private void getListGov(){
        new ListGovAsyncTask(this).execute();
    }



    @OnClick(R.id.selectGovBtn)
    void selectGovBtn(){
        showListGov();
    }

    @OnClick(R.id.connexionButton)
    void connexionButton(){
        // The saved params keep the chosen governorate and school for later use. The same codes
        // also go to the login screen as intent extras.
        saveParam("code_gov",listGovItems.get(last_selected_gov).getGovNum());
        saveParam("codeetab",listEcolesItems.get(last_selected_ecole).getEtabCode());
        saveParam("nometab",listEcolesItems.get(last_selected_ecole).getEtabLabel());
        saveParam("nomgov",listGovItems.get(last_selected_gov).getGovLabel());
        Intent i = new Intent(this,Activity_authentification.class);
        i.putExtra("code_gov",listGovItems.get(last_selected_gov).getGovNum());
        i.putExtra("codeetab",listEcolesItems.get(last_selected_ecole).getEtabCode());
        startActivity(i);
    }

    @OnClick(R.id.selectEcoleBtn)
    void selectEcoleBtn(){
        if (isconnected())
        showListEcole();
        else simplMessage(getString(R.string.txt_title_pb),getString(R.string.txt_pb_cnx));
    }

    private void showListGov(){
        new MaterialDialog.Builder(this)
                .title(R.string.txt_listGov)
                .items(list_gov)
                .titleGravity(GravityEnum.END)
                .itemsGravity(GravityEnum.END)
                .alwaysCallSingleChoiceCallback()
                .alwaysCallInputCallback()
                .itemsCallbackSingleChoice(last_selected_gov, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        try{
                            selectGovBtn.setText(list_gov[which]);
                            last_selected_gov=which;
                            last_selected_ecole = 0;
                            // Until a school of the new list is picked, none is shown and login waits.
                            selectEcoleBtn.setText(R.string.txt_listEcole);
                            connexionButton.setVisibility(View.GONE);
                            // The school request is keyed by the governorate number, not its
                            // label. For example, with which = 2, the getGovNum() of the third
                            // Gouvernerat is sent.
                            getEcole(listGovItems.get(which).getGovNum());
                        }catch (NullPointerException npe){
                        }
                        // Returning true accepts the tapped row as the dialog's checked item.
                        return true;
                    }
                })
                .show();
    }

    private void getEcole(String idGov){
        new ListEcoleAsyncTask(this,idGov).execute();
    }

    @Override
    public void receiveListEcoleSucceded(List<Ecole> result) {
        ArrayList<String> listNameEcoles = new ArrayList<String>();
        // keep only the schools of the currently selected governorate
        listEcolesItems.clear();
        listEcolesItems.addAll(result);
        mErrorView.setVisibility(View.GONE);
        findViewById(R.id.layout).setVisibility(View.VISIBLE);
        for (Ecole item:result
             ) {
            listNameEcoles.add(item.getEtabLabel());

        }
        list_ecoles = new String[listNameEcoles.size()];
        list_ecoles = listNameEcoles.toArray(list_ecoles);
        // The school button appears only once a list exists to choose from.
        selectEcoleBtn.setVisibility(View.VISIBLE);

    }

    @Override
    public void receiveListEcoleFailed() {

    }

    @Override
    public void receiveListGovSucceded(List<Gouvernerat> result) {
        ArrayList<String> listNameGov = new ArrayList<String>();
        listGovItems.addAll(result);
        findViewById(R.id.layout).setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        for (Gouvernerat item:result
                ) {
            listNameGov.add(item.getGovLabel());
        }
        // toArray with a presized array fills and returns that array. For example, three
        // governorates give a list_gov of three labels for the dialog.
        list_gov = new String[listNameGov.size()];
        list_gov = listNameGov.toArray(list_gov);

    }

    @Override
    public void receiveListGovFailed() {
        // Only the error view is shown here; its retry listener from onCreate asks for the list
        // again.
        mErrorView.setVisibility(View.VISIBLE);

    }

    private void showListEcole(){
        new MaterialDialog.Builder(this)
                .title(R.string.txt_listEcole)
                .items(list_ecoles)
                .titleGravity(GravityEnum.END)
                .itemsGravity(GravityEnum.END)
                .itemsCallbackSingleChoice(last_selected_ecole, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        try {
                            selectEcoleBtn.setText(list_ecoles[which]);
                            last_selected_ecole = which;
                            // Login is offered only after a school index has been set from the
                            // current list.
                            connexionButton.setVisibility(View.VISIBLE);
                        }catch (NullPointerException npe){}
                        return true;
                    }
                })
                .show();
    }
}
