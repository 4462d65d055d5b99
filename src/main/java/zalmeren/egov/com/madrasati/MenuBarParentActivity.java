/*
 * Hosts the signed-in pupil's or parent's main screen, swapping content fragments into
 * R.id.main_content from either a side drawer list or a five-tab bottom bar. onCreate reads the
 * school code, user code, profile type and User from the launching intent, builds both menus and
 * shows the schedule first. Every selection goes through replaceFragment, which maps a drawer row
 * index to a fragment, or logs out for the last row. Bottom tab clicks also call updateIconState
 * to swap tinted icons, so initUI must have filled the bar before any tab is chosen.
 */
package zalmeren.egov.com.madrasati;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.Adapter.SlidingMenuAdapter;
import zalmeren.egov.com.madrasati.Fragment.AbsenceFragment;
import zalmeren.egov.com.madrasati.Fragment.CompteFragment;
import zalmeren.egov.com.madrasati.Fragment.Fragment1;
import zalmeren.egov.com.madrasati.Fragment.HomeworkFragment;
import zalmeren.egov.com.madrasati.Fragment.MarksFragment;
import zalmeren.egov.com.madrasati.Fragment.NewsFragment;
import zalmeren.egov.com.madrasati.Fragment.ScheduleFragment;
import zalmeren.egov.com.madrasati.models.Ecole;
import zalmeren.egov.com.madrasati.models.Gouvernerat;
import zalmeren.egov.com.madrasati.models.ItemSlideMenu;
import zalmeren.egov.com.madrasati.models.User;

public class MenuBarParentActivity extends ActionBarActivity {
    private ListView listViewSliding;
    private List<ItemSlideMenu> listSliding;
    private SlidingMenuAdapter adapter;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private String codeetab ,codeuser,typrofil;
    private String etab,gov,nom,prenom,classe;
    private User user ;
    private Ecole ecole;
    private Gouvernerat gouve;
    private IconicsDrawable absence_icon;
    private IconicsDrawable emploi_icon;
    private IconicsDrawable news_icon;
    private IconicsDrawable note_icon;
    private IconicsDrawable compte_icon;
    private IconicsDrawable homework_icon;
    private IconicsDrawable deconnexion_icon;
    private IconicsDrawable absence_icon_active;
    private IconicsDrawable emploi_icon_active;
    private IconicsDrawable news_icon_active;
    private IconicsDrawable note_icon_active;
    private IconicsDrawable compte_icon_active;
    private IconicsDrawable homework_icon_active;
    private FragmentManager fragmentManager = getFragmentManager();
    Fragment currentFragment;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    private AHBottomNavigation bottomNavigation;

    /**
     * Reads a string from the app's default SharedPreferences and returns "" when the key is
     * absent, so callers always get a non-null value.
     */
    public String getParam(String nomprm){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return settings.getString(nomprm,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With only DISPLAY_SHOW_CUSTOM set, the bar shows just the custom view attached below.
        // The home-as-up option is added back later in this method.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Khởi tạo layout_main chứa root layout
        setContentView(R.layout.activity_menu);
        // The custom bar view is set after setContentView so its R.id.textView can be found by
        // findViewById further down.
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        // The launching intent must carry extras with these three strings and a serializable
        // "user". Without extras getExtras() returns null, and a missing typrofil makes the equals
        // check below throw. codeuser and codeetab are then passed to most fragments built in
        // replaceFragment.
        codeetab = getIntent().getExtras().getString("codeetab");
        codeuser = getIntent().getExtras().getString("codeuser");
        typrofil = getIntent().getExtras().getString("typrofil");
        user = (User) getIntent().getSerializableExtra("user");

        listViewSliding = (ListView) findViewById(R.id.lv_sliding_menu);
        // Khởi tạo drawerLayout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // initUI fills bottomNavigation, so it must run after the view lookup above and before the
        // tab listener can fire.
        initUI();
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Recolours the tabs before the content is replaced, so the chosen tab shows its
                // active icon.
                updateIconState(position);
                // Tabs 0 to 3 match drawer rows 0 to 3; tab 4 is the account, drawer row 5.
                replaceFragment(position == 4 ? 5 : position);
                return true;
            }
        });

        // Khởi tạo list slide menu
        listSliding = new ArrayList<>();
        // Row order here is the index that replaceFragment switches on: 0 schedule, 1 news, 2
        // marks, 3 homework, 4 absences, 5 account, 6 logout. Inserting a row shifts every case
        // after it.
        listSliding.add(new ItemSlideMenu(R.drawable.edt,getResources().getString(R.string.schedule)));
        listSliding.add(new ItemSlideMenu(R.drawable.news, getResources().getString(R.string.news)));
        listSliding.add(new ItemSlideMenu(R.drawable.notes,getResources().getString(R.string.marks)));
        listSliding.add(new ItemSlideMenu(R.drawable.homework,getResources().getString(R.string.Devoirs)));
        listSliding.add(new ItemSlideMenu(R.drawable.abs,"غيابات التلميذ"));
        listSliding.add(new ItemSlideMenu(R.drawable.info,getResources().getString(R.string.compte)));
        listSliding.add(new ItemSlideMenu(R.drawable.lock,"خروج"));
        // Gán dữ liệu lên adapter
        adapter = new SlidingMenuAdapter(this, listSliding);
        listViewSliding.setAdapter(adapter);
        // Bắt sự kiện cho nút Home trên actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.textView);
        // A "prt" profile gets the parent label in the header. Any other value gets the pupil
        // label; both show the pupil's first and last name.
        if(typrofil.equals("prt")){
            title.setText(" ولي التلميذ : "+user.getPrenomelv() +" "+user.getNomelv());
        } else  title.setText(" التلميذ : "+user.getPrenomelv() +" "+user.getNomelv());

        // Marks the schedule row as selected to match the schedule fragment shown at first launch.
        listViewSliding.setItemChecked(0, true);
        drawerLayout.closeDrawer(listViewSliding);
        // A recreated activity (after rotation) gets its last screen back from the fragment manager.
        if (savedInstanceState == null) replaceFragment(0);

        listViewSliding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every drawer pick resets the activity title with the parent label, whatever the
                // profile type.
                setTitle(user.getPrenomelv() +" "+user.getNomelv()+" : ولي التلميذ  ");
                // The row is checked before the content is replaced and the drawer is closed, so
                // the highlight matches the screen when the drawer is next opened. Drawer picks do
                // not update the bottom bar icons.
                listViewSliding.setItemChecked(position, true);
                replaceFragment(position);
                drawerLayout.closeDrawer(listViewSliding);
            }
        });
        // Tạo sự kiện cho button Left menu
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.drawer_opened, R.string.drawer_closed) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks for the options menu to be rebuilt whenever the drawer finishes opening or
                // closing.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        // The toggle becomes the drawer's listener so its indicator follows drawer slides as well
        // as the callbacks above.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button press by opening or closing the drawer and reports
        // that it consumed the event. Other items fall through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity state is restored so the drawer indicator matches whether the
        // drawer is open or closed.
        actionBarDrawerToggle.syncState();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every view inflated later by this activity
        // gets the Iconics-wrapped context.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    /**
     * Builds the fragment for a drawer index and swaps it into main_content. Bottom tabs reach it
     * through the tab-to-row mapping in onCreate. Example: the account tab gives position 4, which
     * becomes row 5 and builds CompteFragment from the user's names and class plus the stored
     * "nometab" and "nomgov" values. Those values are "" when they were never saved.
     */
    private void replaceFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                fragment =ScheduleFragment.newInstance(2,codeuser,codeetab);
                break;

            case 1:
                fragment = NewsFragment.newInstance(2,codeuser,codeetab);
                break;
            case 2:
                fragment = MarksFragment.newInstance(2,codeuser,codeetab);
                break;
            case 3:
                fragment = HomeworkFragment.newInstance(2,codeuser,codeetab,user.getIdClasse());
                break;
            case 4:
                fragment = AbsenceFragment.newInstance(2,codeuser,codeetab);
                break;
            case 5:
                fragment = CompteFragment.newInstance(2,user.getNomelv(),user.getPrenomelv(),user.getNomClasse(),getParam("nometab"),getParam("nomgov"));
                break;
            // Logout leaves fragment null, so no transaction runs below. It starts Activity_Main
            // in a new task, stores logout=true in preferences and finishes this activity.
            case 6:
                Intent i = new Intent(getApplicationContext(), Activity_Main.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                saveParam("logout","true");
                finish();
                break;
            // Indices outside 0 to 6 fall back to Fragment1.
            default:
                fragment = new Fragment1();
                break;
        }
        // Only the logout case reaches here with null, which skips the transaction entirely.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_content, fragment);
            // Every selection after the schedule shown at startup pushes a back-stack entry.
            // Back steps through previously opened screens before leaving the activity.
            if (fragmentManager.findFragmentById(R.id.main_content) != null) ft.addToBackStack( null );
            // commit() schedules the transaction, so the new fragment is attached on a later pass
            // of the main thread rather than at this call.
            ft.commit();
        }
    }
    /**
     * Writes one string to the same default preferences that getParam reads. Editor.commit() saves
     * synchronously before returning.
     */
    public void saveParam(String nomprm, String valprm){
        SharedPreferences mSettings= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putString(nomprm, valprm);
        mEditor.commit();
    }
    /**
     * Builds two tinted copies of each icon: inactive ones in colorInactiveBar and active ones in
     * colorBlueFance. It then fills the bottom bar and sets how the bar looks. updateIconState
     * later swaps between these same drawable objects.
     */
    public void initUI(){
        absence_icon =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account_remove).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        emploi_icon =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_timetable).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        news_icon =new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        note_icon =new IconicsDrawable(this, GoogleMaterial.Icon.gmd_assignment).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        compte_icon =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        homework_icon =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_worker).color(ContextCompat.getColor(this, R.color.colorInactiveBar));

        absence_icon_active =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account_remove).color(ContextCompat.getColor(this, R.color.colorBlueFance));
        emploi_icon_active =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_timetable).color(ContextCompat.getColor(this, R.color.colorBlueFance));
        news_icon_active =new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active).color(ContextCompat.getColor(this, R.color.colorBlueFance));
        note_icon_active =new IconicsDrawable(this, GoogleMaterial.Icon.gmd_assignment).color(ContextCompat.getColor(this, R.color.colorBlueFance));
        compte_icon_active =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account).color(ContextCompat.getColor(this, R.color.colorBlueFance));
        homework_icon_active =new IconicsDrawable(this, CommunityMaterial.Icon.cmd_worker).color(ContextCompat.getColor(this, R.color.colorBlueFance));

        // The schedule tab starts with its active icon because the schedule is the first screen
        // shown.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(getResources().getString(R.string.schedule),emploi_icon_active, ContextCompat.getColor(this,R.color.colorBlueFance));
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(getResources().getString(R.string.marks), note_icon, ContextCompat.getColor(this,R.color.colorBlueFance));
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(getResources().getString(R.string.news),news_icon, ContextCompat.getColor(this,R.color.colorBlueFance));
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(getResources().getString(R.string.compte), compte_icon, ContextCompat.getColor(this,R.color.colorBlueFance));
        AHBottomNavigationItem item6 = new AHBottomNavigationItem(getResources().getString(R.string.Devoirs), homework_icon, ContextCompat.getColor(this,R.color.colorBlueFance));
        // The add order, not the variable names, sets the tab positions: 0 schedule, 1 news, 2
        // marks, 3 homework, 4 account. updateIconState and the tab listener in onCreate depend on
        // this order.
        bottomNavigationItems.add(item1);
        bottomNavigationItems.add(item3);
        bottomNavigationItems.add(item2);
        bottomNavigationItems.add(item6);
        bottomNavigationItems.add(item5);
        bottomNavigation.addItems(bottomNavigationItems);

        bottomNavigation.setAccentColor(ContextCompat.getColor(this,R.color.colorBlueFance));
        // Tints unselected tab titles and icons with a fixed grey, while setAccentColor above
        // colours the selected one.
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        // Keeps every label visible; AHBottomNavigation would otherwise hide titles on unselected
        // tabs when there are more than three items.
        bottomNavigation.setForceTitlesDisplay(true);
        // Stops the bar from sliding out of view when the content scrolls.
        bottomNavigation.setBehaviorTranslationEnabled(false);
    }
    /**
     * Gives the tab at position its active icon and resets the other four to their inactive ones.
     * Positions 0 to 4 follow the tab order set in initUI, and any other value leaves all icons
     * unchanged. Example: position 2 puts note_icon_active on the marks tab and inactive icons on
     * tabs 0, 1, 3 and 4.
     */
    private void updateIconState(int position){
        switch (position){
            case 0 :bottomNavigation.getItem(position).setDrawable(emploi_icon_active);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);break;

            case 1 : bottomNavigation.getItem(position).setDrawable(news_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);break;
            case 2 : bottomNavigation.getItem(position).setDrawable(note_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);break;
            case 3 : bottomNavigation.getItem(position).setDrawable(homework_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);break;
            case 4 : bottomNavigation.getItem(position).setDrawable(compte_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);break;
        }
    }

    /**
     * Passes the coloured-mode flag straight to the bottom bar.
     */
    public void updateBottomNavigationColor(boolean isColored) {
        bottomNavigation.setColored(isColored);
    }

    /**
     * Reports the bottom bar's current coloured-mode flag.
     */
    public boolean isBottomNavigationColored() {
        return bottomNavigation.isColored();
    }

    /**
     * Returns how many tabs the bottom bar holds, which is five after initUI has run.
     */
    public int getBottomNavigationNbItems() {
        return bottomNavigation.getItemsCount();
    }

}
