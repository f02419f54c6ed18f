/*
 * Runs the app's main screen: a single fragment container that shows web pages or info screens,
 * picked from a side drawer and an optional bottom bar, with banner and interstitial ads around
 * it. Item clicks do not swap content directly; they hand a string key and interAdListener to
 * AdsManager.showInterAdOnClick, and the listener built in setAdsManager maps that key in onClick
 * to a fragment or an outside intent. setAdsManager must therefore run before any click listener
 * can fire, which onCreate ensures by calling it early. Banner ads are shown in onResume and
 * destroyed in onPause, and the interstitial is loaded in onCreate and destroyed in onDestroy. A
 * no-internet overlay is toggled by checkConnection at start and from its Retry button.
 */
package com.melnotia.blog.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melnotia.blog.R;
import com.melnotia.blog.fragments.AboutFragment;
import com.melnotia.blog.fragments.DemoFragment;
import com.melnotia.blog.fragments.PrivacyFragment;
import com.melnotia.blog.fragments.WebviewFragment;
import com.melnotia.blog.utils.AdsManager;
import com.melnotia.blog.utils.Config;
import com.melnotia.blog.utils.Methods;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code passed with the runtime permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1234;
    DrawerLayout drawer;
    private RelativeLayout no_internet;
    private Button Retrybtn;
    public Toolbar toolbar;
    /**
     * Holds the last fragment created for the container; each selection overwrites it before
     * displaySelectedFragment shows it.
     */
    Fragment fragment = null;
    /**
     * When true, the home destination (startup, nav_item1, bottom_nav1) is DemoFragment instead of
     * a web view of side_nav_item_1_link.
     */
    boolean isDemoMode=false;
    FrameLayout adContainerView;
    BottomNavigationView bottomNav;
    AdsManager adsManager;
    /**
     * Null until setAdsManager runs; every click handler passes it to AdsManager, so it must be
     * set before those handlers are registered.
     */
    AdsManager.InterAdListener interAdListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View appBar = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);

        ImageButton btnCloseApp = findViewById(R.id.btnCloseApp);
        // findViewById returns null when the inflated layout has no view with this id, so the
        // guard keeps onCreate from crashing on such a layout.
        if (btnCloseApp != null) {
            btnCloseApp.setOnClickListener(v -> finish());
        }

        adsManager = AdsManager.getInstance();
        adContainerView = findViewById(R.id.adContainerView);
        drawer = findViewById(R.id.drawer_layout);
        // Builds interAdListener now, before the drawer and bottom bar listeners below can pass it
        // to AdsManager.
        setAdsManager();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNav = findViewById(R.id.bottom_navigation);

        if (Config.isAppTopBarEnabled) {

            toolbar.setTitle(getResources().getString(R.string.app_name));

            // Pads the app bar's top by the status bar height, e.g. a 24 px status bar gives 24 px
            // top padding, so the toolbar is drawn below it; the insets are returned so they are
            // not consumed.
            ViewCompat.setOnApplyWindowInsetsListener(appBar, (v, insets) -> {
                Insets ins = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(0, ins.top, 0, 0);
                return insets;
            });

            // Locked closed, the drawer cannot be opened by a swipe, but openDrawer calls from
            // code (bottom_nav5) still open it; both branches apply this lock.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else {

            // With the top bar off, the fragment container itself takes the top inset padding and
            // its primary-dark background fills the strip behind the status bar.
            View fragment_container = findViewById(R.id.fragment_container);
            fragment_container.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            ViewCompat.setOnApplyWindowInsetsListener(fragment_container, (v, insets) -> {
                Insets ins = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(0, ins.top, 0, 0);
                return insets;
            });

            toolbar.setVisibility(View.GONE);

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Hides the drawer entry that opens BookmarkActivity whenever the top bar is turned
            // off.
            Menu m = navigationView.getMenu();
            MenuItem item = m.findItem(R.id.nav_item7);
            item.setVisible(false);
        }

        if (Config.isBottomBarEnabled) {

            // The bottom bar takes the navigation bar's height as bottom padding, so its items sit
            // above the system navigation.
            ViewCompat.setOnApplyWindowInsetsListener(bottomNav, (v, insets) -> {
                Insets ins = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(0, 0, 0, ins.bottom);
                return insets;
            });

            bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Bottom-bar clicks route through the ad manager with a key; bottom_nav5 opens
                    // the drawer directly with no key, and returning true marks the tapped item
                    // selected in every case.
                    final int id = item.getItemId();

                    toolbar.setTitle(getResources().getString(R.string.app_name));

                    if (id == R.id.bottom_nav1) {
                        adsManager.showInterAdOnClick(MainActivity.this, interAdListener,
                                "bottom_nav1");

                    } else if (id == R.id.bottom_nav2) {
                        adsManager.showInterAdOnClick(MainActivity.this, interAdListener,
                                "bottom_nav2");

                    } else if (id == R.id.bottom_nav3) {
                        adsManager.showInterAdOnClick(MainActivity.this, interAdListener,
                                "bottom_nav3");

                    } else if (id == R.id.bottom_nav4) {
                        adsManager.showInterAdOnClick(MainActivity.this, interAdListener,
                                "bottom_nav4");

                    } else if (id == R.id.bottom_nav5) {
                        drawer.openDrawer(Gravity.END);
                    }

                    return true;
                }
            });

        } else {

            // Without a bottom bar, the ad container takes the bottom inset padding in its place,
            // and the bar is hidden below.
            ViewCompat.setOnApplyWindowInsetsListener(adContainerView, (v, insets) -> {
                Insets ins = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(0, 0, 0, ins.bottom);
                return insets;
            });

            bottomNav.setVisibility(View.GONE);
        }

        no_internet = findViewById(R.id.no_internet);
        Retrybtn = findViewById(R.id.Retrybtn);

        // Only shows or hides the overlay; the first fragment below still loads whatever the
        // result.
        checkConnection();

        checkAndRequestPermissions();

        // Loads an interstitial ahead of time so one can already be in hand at the first menu
        // click.
        adsManager.loadInterAd(this);

        if (isDemoMode) {
            displaySelectedFragment(new DemoFragment());
        } else {
            // Initial content goes straight to displaySelectedFragment, with no ad in front of it.
            fragment = WebviewFragment.newInstance(getResources().getString(R.string.side_nav_item_1_link));
            displaySelectedFragment(fragment);
        }

        Retrybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });

        // AppUpdateChecker is in this package, so it needs no import; the check starts on every
        // creation of this activity.
        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);
        appUpdateChecker.checkForUpdate(false);

        // An enabled callback replaces the default back action, which would otherwise finish the
        // activity. If a fragment tagged "webView" is a WebviewFragment, back only steps through
        // its history when it can go back and otherwise does nothing; if not, back closes an open
        // drawer first and only then asks to exit.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                final Fragment webView = getSupportFragmentManager().findFragmentByTag("webView");

                if (webView instanceof WebviewFragment) {
                    if (((WebviewFragment) webView).canGoBack()) {
                        ((WebviewFragment) webView).goBack();
                    }
                } else {
                    if (drawer.isDrawerOpen(Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    } else {
                        showExitDialog();
                    }
                }
            }
        });
    }

    /**
     * Handles drawer clicks: the two group headers expand or collapse their sub-items and leave
     * the drawer open, nav_item13 finishes at once, and every other known item is routed through
     * the ad manager by key before the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.

        final int id = menuItem.getItemId();

        NavigationView navigationView = findViewById(R.id.nav_view);
        final Menu m = navigationView.getMenu();

        toolbar.setTitle(getResources().getString(R.string.app_name));

        if (id == R.id.nav_Main) {

            // The current visibility of sub_item1 is the only record of whether this group is
            // expanded. showSubItems is the new state: ic_expand while the sub-items show, ic_menu
            // while they are hidden.
            final boolean showSubItems = !m.findItem(R.id.sub_item1).isVisible();

            if (!showSubItems) {
                m.findItem(R.id.nav_Main).setIcon(R.drawable.ic_menu);
            } else {
                m.findItem(R.id.nav_Main).setIcon(R.drawable.ic_expand);
            }

            m.findItem(R.id.sub_item1).setVisible(showSubItems);
            m.findItem(R.id.sub_item2).setVisible(showSubItems);
            m.findItem(R.id.sub_item3).setVisible(showSubItems);

            return true;

        } else if (id == R.id.nav_Main2) {

            // Same toggle for the second group, with sub_item4 as its marker: if sub_item4 is
            // visible, showSubItems is false, the icon becomes ic_menu and sub_item4 to sub_item6
            // are hidden.
            final boolean showSubItems = !m.findItem(R.id.sub_item4).isVisible();

            if (!showSubItems) {
                m.findItem(R.id.nav_Main2).setIcon(R.drawable.ic_menu);
            } else {
                m.findItem(R.id.nav_Main2).setIcon(R.drawable.ic_expand);
            }

            m.findItem(R.id.sub_item4).setVisible(showSubItems);
            m.findItem(R.id.sub_item5).setVisible(showSubItems);
            m.findItem(R.id.sub_item6).setVisible(showSubItems);

            // Returns before closeDrawer so the drawer stays open and the user sees the group
            // expand or collapse.
            return true;

        } else if (id == R.id.sub_item1) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item1");
        } else if (id == R.id.sub_item2) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item2");
        } else if (id == R.id.sub_item3) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item3");
        } else if (id == R.id.sub_item4) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item4");
        } else if (id == R.id.sub_item5) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item5");
        } else if (id == R.id.sub_item6) {
            adsManager.showInterAdOnClick(this, interAdListener, "sub_item6");
        } else if (id == R.id.nav_item1) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item1");
        } else if (id == R.id.nav_item2) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item2");
        } else if (id == R.id.nav_item3) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item3");
        } else if (id == R.id.nav_item4) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item4");
        } else if (id == R.id.nav_item5) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item5");
        } else if (id == R.id.nav_item6) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item6");
        } else if (id == R.id.nav_item7) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item7");
        } else if (id == R.id.nav_item8) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item8");
        } else if (id == R.id.nav_item9) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item9");
        } else if (id == R.id.nav_item10) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item10");
        } else if (id == R.id.nav_item11) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item11");
        } else if (id == R.id.nav_item12) {
            adsManager.showInterAdOnClick(this, interAdListener, "nav_item12");
        } else if (id == R.id.nav_item13) {
            // Quits with no ad and no exit dialog; the drawer is still closed below before the
            // method returns.
            finish();
        }

        // Reached by every leaf item, including ids matched by no branch; returning true marks the
        // item as selected.
        drawer.closeDrawer(Gravity.END);

        return true;
    }

    void setAdsManager() {
        // Maps each key to its action. A key matched by no case, such as one never sent, does
        // nothing. The cases that build a WebviewFragment take their URL from a string resource,
        // so changing a destination means changing that resource, not this switch.
        interAdListener = new AdsManager.InterAdListener() {
            @Override
            public void onClick(String type) {
                switch (type) {

                    case "sub_item1":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem1_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "sub_item2":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem2_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "sub_item3":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem3_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "sub_item4":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem4_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "sub_item5":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem5_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "sub_item6":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.subitem6_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "nav_item1":
                        if (isDemoMode) {
                            displaySelectedFragment(new DemoFragment());
                        } else {
                            fragment = WebviewFragment.newInstance(getResources().getString(R.string.side_nav_item_1_link));
                            displaySelectedFragment(fragment);
                        }
                        // Keeps the bottom bar in step when home is picked from the drawer;
                        // bottomNav exists even when hidden, so this call is made in both layouts.
                        bottomNav.getMenu().findItem(R.id.bottom_nav1).setChecked(true);
                        break;

                    case "nav_item2":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.side_nav_item_2_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "nav_item3":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.side_nav_item_3_link));
                        displaySelectedFragment(fragment);
                        break;

                    case "nav_item4":
                        // Outside destinations are opened by Methods helpers and leave the current
                        // fragment in place.
                        Methods.joinTelegram(MainActivity.this);
                        break;

                    case "nav_item5":
                        Methods.gotoFB(MainActivity.this);
                        break;

                    case "nav_item6":
                        Methods.gotoinstagram(MainActivity.this);
                        break;

                    case "nav_item7":
                        startActivity(new Intent(MainActivity.this, BookmarkActivity.class));
                        break;

                    case "nav_item8":
                        Methods.sendEmail(MainActivity.this);
                        break;

                    case "nav_item9":
                        fragment = new AboutFragment();
                        displaySelectedFragment(fragment);
                        break;

                    case "nav_item10":
                        fragment = new PrivacyFragment();
                        displaySelectedFragment(fragment);
                        break;

                    case "nav_item11":
                        // Tries a market: URI for this package first; if no app handles it,
                        // ActivityNotFoundException sends the user to the store's web page for the
                        // same package.
                        final Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT
                        // with MULTIPLE_TASK opens it in its own task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                        }
                        break;

                    case "nav_item12":
                        // Sends a plain-text share through a chooser, so the user picks the target
                        // app every time.
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        String shareMessage = "Let me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.blog";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                        break;

                    // Same home choice as nav_item1, but without rechecking the bottom bar, since
                    // the tap on the bar already selected it.
                    case "bottom_nav1":
                        if (isDemoMode) {
                            displaySelectedFragment(new DemoFragment());
                        } else {
                            fragment = WebviewFragment.newInstance(getResources().getString(R.string.side_nav_item_1_link));
                            displaySelectedFragment(fragment);
                        }
                        break;

                    case "bottom_nav2":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.bottom_nav_link2));
                        displaySelectedFragment(fragment);
                        break;

                    case "bottom_nav3":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.bottom_nav_link3));
                        displaySelectedFragment(fragment);
                        break;

                    case "bottom_nav4":
                        fragment = WebviewFragment.newInstance(getResources().getString(R.string.bottom_nav_link4));
                        displaySelectedFragment(fragment);
                        break;

                }
            }
        };
    }

    /**
     * Collects only permissions not yet granted and requests them in one prompt.
     * POST_NOTIFICATIONS is a runtime permission only from API 33, and WRITE_EXTERNAL_STORAGE is
     * asked only up to API 29. Example: on API 34 with camera granted and notifications denied,
     * the list is just POST_NOTIFICATIONS; with everything granted, the list stays empty and no
     * prompt appears.
     */
    private void checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int notify = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (notify != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        int cmr = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cmr != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            int storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // toArray is given an array of the list's exact size, so the list's contents are
            // copied into it.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * replace removes whatever fragment is in the container, and with no addToBackStack, back
     * never brings an earlier fragment back; commit runs the change later, not right away.
     */
    private void displaySelectedFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Re-run by the Retry button; it only reflects the current state and loads nothing again.
     */
    public void checkConnection() {
        if (isNetworkAvailable()) {
            no_internet.setVisibility(View.GONE);
        } else {
            no_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, whatever its type; with no
     * connectivity service or no connected network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a full-screen exit confirmation with a large banner ad, shown each time back reaches
     * the exit step.
     */
    private void showExitDialog() {
        final Dialog exit_dialog = new Dialog(this);
        exit_dialog.setContentView(R.layout.exit_dialog);
        ImageView closebtn = exit_dialog.findViewById(R.id.close_btn);
        Button no_btn = exit_dialog.findViewById(R.id.no_btn);
        Button yes_btn = exit_dialog.findViewById(R.id.yes_btn);
        // The dialog's own ad container shadows the activity field of the same name, so the big
        // banner goes into the dialog, not the main screen.
        FrameLayout adContainerView = exit_dialog.findViewById(R.id.adContainerView);

        adsManager.showBigBannerAd(this, adContainerView);

        exit_dialog.show();

        // Touches outside and the back key do not close it; only its close, no and yes buttons
        // dismiss it.
        exit_dialog.setCanceledOnTouchOutside(false);
        exit_dialog.setCancelable(false);

        // Width and height are set to MATCH_PARENT with a transparent window background, so the
        // layout's own background is all the user sees around the content.
        exit_dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        exit_dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every dismissal, by any of the three buttons, frees the big banner, so it is not kept
        // after the dialog is gone.
        exit_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adsManager.destroyBigBannerAds();
            }
        });

        closebtn.setOnClickListener(view -> exit_dialog.dismiss());

        no_btn.setOnClickListener(view -> exit_dialog.dismiss());

        yes_btn.setOnClickListener(view -> {
            // Dismissing first means the dialog window is not still showing when the activity
            // finishes.
            exit_dialog.dismiss();
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banners are destroyed on every pause and built again in onResume, so each return to the
        // screen shows a fresh banner.
        adsManager.destroyBannerAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first banner appears here and not in onCreate.
        updateAds();
    }

    private void updateAds() {
        adsManager.showBannerAd(this, adContainerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interstitial resources are freed only when the activity is destroyed, not on pause, so a
        // loaded ad outlives trips into the background.
        adsManager.destroyInterAds();
    }
}
