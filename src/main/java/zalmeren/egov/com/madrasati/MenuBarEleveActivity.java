/*
 * Hosts a guardian's view of one student, built from the school and user codes, the profile type
 * and a serialized User that the launching intent must carry. Two navigation controls feed one
 * router: a seven-row side drawer and a five-tab bottom bar both call replaceFragment. That method
 * swaps the matching fragment into main_content, or logs out on drawer row 6. Tab clicks also call
 * updateIconState, which swaps each tab between its accent and gray icons. Default shared
 * preferences are read through getParam and written through saveParam. The drawer toggle is
 * created in onCreate and must be synced in onPostCreate.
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
import zalmeren.egov.com.madrasati.Fragment.NewsFragment;
import zalmeren.egov.com.madrasati.Fragment.ScheduleFragment;
import zalmeren.egov.com.madrasati.models.Ecole;
import zalmeren.egov.com.madrasati.models.Gouvernerat;
import zalmeren.egov.com.madrasati.models.ItemSlideMenu;
import zalmeren.egov.com.madrasati.models.User;

public class MenuBarEleveActivity extends ActionBarActivity {
    private DrawerLayout drawerLayout;
    private ListView listViewSliding;
    private List<ItemSlideMenu> listSliding;
    private Ecole ecole;
    private Gouvernerat gouve;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private AHBottomNavigation bottomNavigation;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    private IconicsDrawable absence_icon;
    private IconicsDrawable emploi_icon;
    private IconicsDrawable compte_icon;

    private IconicsDrawable deconnexion_icon;
    private IconicsDrawable news_icon;
    private IconicsDrawable note_icon;
    private IconicsDrawable homework_icon;
    private IconicsDrawable absence_icon_active;
    private IconicsDrawable emploi_icon_active;
    private IconicsDrawable compte_icon_active;
    private IconicsDrawable news_icon_active;
    private IconicsDrawable note_icon_active;
    private IconicsDrawable homework_icon_active;
    private SlidingMenuAdapter adapter;
    private String classe;
    private String etab;
    private String gov;

    private String codeetab;
    private String codeuser;
    private String prenom;
    private String nom;
    private String typrofil;
    private User user;
    private FragmentManager fragmentManager = getFragmentManager();
    Fragment currentFragment;

    /**
     * Reads a string from the app's default shared preferences and returns an empty string when
     * the key was never saved, so callers get "" rather than null.
     */
    public String getParam(String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sp.getString(name, "");
    }

    /**
     * Requires intent extras; with no extras bundle, getExtras() returns null and the first
     * getString call throws. The user extra is dereferenced for the title and several screens, so
     * it must be present too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom display mode has to be on for the custom action bar view set two lines below to
        // be shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        codeetab = getIntent().getExtras().getString("codeetab");
        codeuser = getIntent().getExtras().getString("codeuser");
        typrofil = getIntent().getExtras().getString("typrofil");
        user = (User) getIntent().getSerializableExtra("user");

        listViewSliding = (ListView)findViewById(R.id.lv_sliding_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // initUI must add all five tabs before any tab event, because updateIconState addresses
        // tabs 0 to 4 directly.
        initUI();
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                updateIconState(position);
                // Tabs 0 to 3 match drawer rows 0 to 3; tab 4 is the account, drawer row 5.
                replaceFragment(position == 4 ? 5 : position);
                return true;
            }
        });
        // The insertion order here defines the drawer positions that replaceFragment switches on:
        // 0 schedule, 1 news, 2 marks, 3 homework, 4 absences, 5 account, 6 logout.
        listSliding = new ArrayList<>();
        listSliding.add(new ItemSlideMenu(R.drawable.edt,getResources().getString(R.string.schedule)));
        listSliding.add(new ItemSlideMenu(R.drawable.news,getResources().getString(R.string.news)));
        listSliding.add(new ItemSlideMenu(R.drawable.notes,getResources().getString(R.string.marks)));
        listSliding.add(new ItemSlideMenu(R.drawable.homework,getResources().getString(R.string.Devoirs)));
        listSliding.add(new ItemSlideMenu(R.drawable.abs,"غيابات التلميذ"));
        listSliding.add(new ItemSlideMenu(R.drawable.info,getResources().getString(R.string.compte)));
        listSliding.add(new ItemSlideMenu(R.drawable.lock,"خروج"));
        adapter = new SlidingMenuAdapter(this,listSliding);
        listViewSliding.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title TextView is looked up after setContentView and setCustomView, so either layout
        // may supply it.
        TextView title = (TextView) findViewById(R.id.textView);
        title.setText(user.getPrenomelv()+" "+user.getNomelv()+ ": ولي التلميذ");

        // Row 0 is checked to agree with the schedule screen shown at start and with tab 0, whose
        // icon initUI creates in its active color.
        listViewSliding.setItemChecked(0,true);
        //Close menu
        drawerLayout.closeDrawer(listViewSliding);

        //replace fragment when user select item on sliding menu
        // A recreated activity (after rotation) gets its last screen back from the fragment manager.
        if (savedInstanceState == null) replaceFragment(0);
        // The drawer row position goes to replaceFragment unchanged, so tapping the last row logs
        // out instead of showing a screen.
        listViewSliding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTitle(user.getPrenomelv()+" "+user.getNomelv()+" : ولي التلميذ  ");
                listViewSliding.setItemChecked(position, true);
                replaceFragment(position);
                drawerLayout.closeDrawer(listViewSliding);

            }
        });

        // Set the drawer toggle with the activity and drawer layout
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,drawerLayout,R.string.drawer_opened,R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

    }

    // To open or close when the icon on the tool bar is clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle consumes clicks on the home icon by opening or closing the drawer; other
        // items fall through to the default handling.
        if(actionBarDrawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the saved state is restored makes the drawer indicator match whether the
        // drawer is open.
        actionBarDrawerToggle.syncState();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Iconics library render its icon font glyphs in views
        // inflated by this activity.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    /**
     * Maps a drawer position to a screen; bottom tabs arrive already translated, so tab 4 comes in
     * as 5 and builds CompteFragment. Positions outside 0 to 6 fall to the default case and show
     * Fragment1, the same screen as row 2.
     */
    private void replaceFragment(int pos){
        Fragment fragment;
        switch (pos){
            case 0:
                fragment = ScheduleFragment.newInstance(2, codeuser,codeetab);
                break;
            case 1:
                fragment = NewsFragment.newInstance(2, codeuser, codeetab);
                break;
            case 2:
                fragment = new Fragment1();
                break;
            case 3:
                fragment = HomeworkFragment.newInstance(2, codeuser, codeetab, user.getIdClasse());
                break;
            case 4:
                fragment = AbsenceFragment.newInstance(2,codeuser, codeetab);
                break;
            case 5:
                // The school and governorate names come from preferences saved elsewhere; when
                // they are unset, the account screen receives empty strings.
                fragment = CompteFragment.newInstance(2,user.getNomelv(), user.getPrenomelv() ,user.getNomClasse(), getParam("nometab") ,getParam("nomgov"));
                break;
            case 6:
                // Logout starts Activity_Main as a new task, saves the logout flag and finishes
                // this activity. Leaving fragment null skips the transaction below.
                Intent intent = new Intent(getApplicationContext(), Activity_Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                saveParam("logout", "true");
                finish();
                fragment = null;
                break;
            default:
                fragment = new Fragment1();
                break;
        }
        if(fragment != null) {
            // This local manager shadows the field of the same name and is fetched fresh on each
            // call.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_content, fragment);
            // Each selection after the first screen is pushed onto the back stack, so Back returns
            // to the previously chosen screen before leaving the activity.
            if (fragmentManager.findFragmentById(R.id.main_content) != null) fragmentTransaction.addToBackStack(null);
            // A plain commit is used, so this must run while the activity state is not yet saved;
            // here it runs from onCreate and from click handlers.
            fragmentTransaction.commit();
        }
    }


    /**
     * Uses commit rather than apply, so the value is written synchronously before the call
     * returns; logout relies on that order, since finish follows right after.
     */
    public void saveParam(String nom, String val){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();
        e.putString(nom, val);
        e.commit();
    }

    /**
     * Builds each tab icon twice, once in the inactive bar color and once in the accent color.
     * updateIconState then swaps these prebuilt drawables instead of recoloring them.
     */
    public void initUI(){
        absence_icon = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account_remove)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        emploi_icon = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_timetable)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        news_icon = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        note_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_assignment)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        compte_icon = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        homework_icon = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_worker)
                .color(ContextCompat.getColor(this, R.color.colorInactiveBar));

        absence_icon_active = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account_remove)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));
        emploi_icon_active = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_timetable)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));
        news_icon_active = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));
        note_icon_active = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_assignment)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));
        compte_icon_active = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_account)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));
        homework_icon_active = new IconicsDrawable(this, CommunityMaterial.Icon.cmd_worker)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance));


        // Only the schedule item starts with its active icon, matching the schedule screen that
        // onCreate shows first.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(getResources().getString(R.string.schedule), emploi_icon_active, ContextCompat.getColor(this, R.color.colorBlueFance));
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(getResources().getString(R.string.marks), note_icon, ContextCompat.getColor(this, R.color.colorBlueFance));
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(getResources().getString(R.string.news), news_icon, ContextCompat.getColor(this, R.color.colorBlueFance));
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(getResources().getString(R.string.compte), compte_icon, ContextCompat.getColor(this, R.color.colorBlueFance));
        AHBottomNavigationItem item6 = new AHBottomNavigationItem(getResources().getString(R.string.Devoirs), homework_icon, ContextCompat.getColor(this, R.color.colorBlueFance));

        // Add order sets the tab positions: schedule 0, news 1, marks 2, homework 3, account 4.
        // The variable numbering does not follow this order, but these positions must agree with
        // the drawer rows and with updateIconState.
        bottomNavigationItems.add(item1);
        bottomNavigationItems.add(item3);
        bottomNavigationItems.add(item2);
        bottomNavigationItems.add(item6);
        bottomNavigationItems.add(item5);
        bottomNavigation.addItems(bottomNavigationItems);

        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorBlueFance));
        // Inactive tab titles use a fixed gray, while the selected tab uses the accent color set
        // above.
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        // Titles are shown on every tab, not only the selected one.
        bottomNavigation.setForceTitlesDisplay(true);
        // The bar stays in place instead of sliding away while content scrolls.
        bottomNavigation.setBehaviorTranslationEnabled(false);

    }

    /**
     * Gives the selected tab its accent icon and resets the other four to gray; a position outside
     * 0 to 4 changes nothing. For example, position 2 sets tab 2 to note_icon_active and tabs 0,
     * 1, 3 and 4 to their inactive drawables.
     */
    private void updateIconState(int position){
        switch (position){
            case 0:
                bottomNavigation.getItem(position).setDrawable(emploi_icon_active);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);
                break;
            case 1:
                bottomNavigation.getItem(position).setDrawable(news_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);
                break;
            case 2:
                bottomNavigation.getItem(position).setDrawable(note_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);
                break;
            case 3:
                bottomNavigation.getItem(position).setDrawable(homework_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(4).setDrawable(compte_icon);
                break;
            case 4:
                bottomNavigation.getItem(position).setDrawable(compte_icon_active);
                bottomNavigation.getItem(0).setDrawable(emploi_icon);
                bottomNavigation.getItem(1).setDrawable(news_icon);
                bottomNavigation.getItem(2).setDrawable(note_icon);
                bottomNavigation.getItem(3).setDrawable(homework_icon);
                break;
        }
    }

    /**
     * Switches the bottom bar between its colored and plain display modes.
     */
    public void updateBottomNavigationColor(boolean isColored) {
        bottomNavigation.setColored(isColored);
    }

    public boolean isBottomNavigationColored() {
        return bottomNavigation.isColored();
    }

    /**
     * Returns the bar's tab count, which is five once initUI has run.
     */
    public int getBottomNavigationNbItems() {
        return bottomNavigation.getItemsCount();
    }

}
