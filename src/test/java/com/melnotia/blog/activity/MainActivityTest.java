/*
 * Robolectric tests that drive MainActivity through its lifecycle controller, bottom bar, drawer
 * menu, toolbar and back dispatcher, then check which fragment and URL are shown, which intents
 * are started, which dialogs and banner views exist and how the Config switches change the layout.
 * JUnit makes a fresh instance per test, so each test gets its own controller and activity, while
 * the static Config switches are reset after each test. Anything the activity reads while building
 * its screen, such as the Config switches, isDemoMode or network state, must be set before
 * start(). The main looper is idled after each action so that posted fragment transactions and
 * listeners have run before the assertions.
 */
package com.melnotia.blog.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.melnotia.blog.R;
import com.melnotia.blog.fragments.AboutFragment;
import com.melnotia.blog.fragments.DemoFragment;
import com.melnotia.blog.fragments.PrivacyFragment;
import com.melnotia.blog.fragments.WebviewFragment;
import com.melnotia.blog.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity object exists before onCreate runs, so a test can set its fields first and they
     * take effect during setup.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private final MainActivity activity = controller.get();

    /**
     * The Config fields are static and outlive a test, so a test that hides the bars would
     * otherwise leak that layout into every later test.
     */
    @After
    public void resetConfig() {
        Config.isAppTopBarEnabled = true;
        Config.isBottomBarEnabled = true;
    }

    /**
     * setup() runs create, start and resume in order, and the idle lets the first posted fragment
     * transaction commit.
     */
    private MainActivity start() {
        controller.setup();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling first makes pending fragment replacements commit, so the lookup returns the new
     * fragment rather than the previous one.
     */
    private Fragment content() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * WebviewFragment returns its WebView as the root view, so this cast only holds while a
     * WebviewFragment is shown.
     */
    private String shownUrl() {
        return ((WebView) content().requireView()).getUrl();
    }

    /**
     * performIdentifierAction routes through the menu's selection callback as a tap would, without
     * needing the drawer laid out or open.
     */
    private void drawerItem(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    private void bottomItem(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        shadowOf(getMainLooper()).idle();
    }

    // The drawer slides in frame by frame, so time passes and the window is drawn between frames.
    private DrawerLayout drawFrames() {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
        return activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Both mobile and Wi-Fi get the same state, so either type the activity queries reports it,
     * and each is marked available.
     */
    private static void setNetworks(ConnectivityManager connectivity, NetworkInfo.State state) {
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
    }

    /**
     * Each call consumes the oldest unread started intent, so the order of the calls must match
     * the order of the actions.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTitleStartPageAndAsksPermissions() {
        start();
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle());
        assertTrue(content() instanceof WebviewFragment);
        assertEquals(activity.getString(R.string.side_nav_item_1_link), shownUrl());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)));
    }

    @Test
    public void offlineOverlayShowsUntilRetryFindsANetwork() {
        // The networks are set before start so that the connectivity check made while building the
        // screen already sees no network.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetworks(connectivity, NetworkInfo.State.DISCONNECTED);
        start();
        View overlay = activity.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Retry runs the check again, and with a connected network the overlay goes.
        setNetworks(connectivity, NetworkInfo.State.CONNECTED);
        activity.findViewById(R.id.Retrybtn).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void bottomBarOpensPagesAndTheDrawer() {
        start();
        bottomItem(R.id.bottom_nav2);
        assertEquals(activity.getString(R.string.bottom_nav_link2), shownUrl());

        bottomItem(R.id.bottom_nav5);
        assertTrue(drawFrames().isDrawerOpen(Gravity.END));
        assertTrue(activity.findViewById(R.id.nav_view).isShown());
    }

    @Test
    public void drawerGroupsToggleTheirItemsAndKeepTheDrawerOpen() {
        start();
        bottomItem(R.id.bottom_nav5);
        drawFrames();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // The first tap on a group header expands it: its sub items show, the other group's
        // sub_item4 stays hidden and the icon becomes ic_expand, and the drawer does not close.
        drawerItem(R.id.nav_Main);
        assertTrue(nav.getMenu().findItem(R.id.sub_item1).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.sub_item3).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.sub_item4).isVisible());
        assertEquals(R.drawable.ic_expand, shadowOf(nav.getMenu().findItem(R.id.nav_Main).getIcon()).getCreatedFromResId());
        assertTrue(drawFrames().isDrawerOpen(Gravity.END));

        // A second tap collapses the group and restores the ic_menu icon.
        drawerItem(R.id.nav_Main);
        assertFalse(nav.getMenu().findItem(R.id.sub_item1).isVisible());
        assertEquals(R.drawable.ic_menu, shadowOf(nav.getMenu().findItem(R.id.nav_Main).getIcon()).getCreatedFromResId());

        drawerItem(R.id.nav_Main2);
        assertTrue(nav.getMenu().findItem(R.id.sub_item6).isVisible());
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        start();
        drawerItem(R.id.sub_item1);
        assertEquals(activity.getString(R.string.subitem1_link), shownUrl());

        // Moving to the second bottom item first shows that the drawer's first item checks
        // bottom_nav1 again, keeping both menus in step.
        bottomItem(R.id.bottom_nav2);
        drawerItem(R.id.nav_item1);
        assertEquals(activity.getString(R.string.side_nav_item_1_link), shownUrl());
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottom_navigation);
        assertTrue(bottomNav.getMenu().findItem(R.id.bottom_nav1).isChecked());
    }

    @Test
    public void socialItemsOpenTheirLinksAndMailWritesToTheAddress() {
        start();
        // The two arrays pair by index: each drawer item with the link string its intent must
        // carry.
        int[] items = {R.id.nav_item4, R.id.nav_item5, R.id.nav_item6};
        int[] links = {R.string.telegram_link, R.string.facebook_link, R.string.instagram_link};
        for (int i = 0; i < items.length; i++) {
            drawerItem(items[i]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getString(links[i]), view.getDataString());
        }
        drawerItem(R.id.nav_item8);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email), mail.getDataString());
    }

    @Test
    public void bookmarkedPagesAreListedAndOpened() {
        start();
        // After start the toolbar menu holds only the shown page's bookmark action, so item 0 is
        // it, and tapping it saves the start page.
        activity.toolbar.getMenu().performIdentifierAction(activity.toolbar.getMenu().getItem(0).getItemId(), 0);
        bottomItem(R.id.bottom_nav2);
        // The leaving fragment removes its own action in onDestroyView and the new fragment adds
        // one, so the count stays at 1 rather than growing.
        assertEquals(1, activity.toolbar.getMenu().size());
        // Bookmarks are keyed by URL, so two different pages give two entries, whereas the same
        // page twice would overwrite one entry.
        activity.toolbar.getMenu().performIdentifierAction(activity.toolbar.getMenu().getItem(0).getItemId(), 0);

        drawerItem(R.id.nav_item7);
        Intent bookmarks = nextStarted();
        assertEquals(BookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
        // The started intent is replayed into a real BookmarkActivity, whose ListView is the only
        // child of its content view.
        BookmarkActivity list = Robolectric.buildActivity(BookmarkActivity.class, bookmarks).setup().get();
        ListView titles = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, titles.getCount());
        // Robolectric's WebView reports a page's URL as its title.
        titles.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The entry order of the preferences map is not fixed, so the test compares against
        // whatever sits at position 1 instead of a known URL.
        assertEquals(titles.getItemAtPosition(1), open.getDataString());
    }

    @Test
    public void aboutAndPrivacyShowTheirTexts() {
        start();
        drawerItem(R.id.nav_item9);
        assertTrue(content() instanceof AboutFragment);
        // The about and privacy layouts have a TextView as their root view, which holds the text.
        assertEquals(activity.getString(R.string.about_text), ((TextView) content().requireView()).getText().toString());
        drawerItem(R.id.nav_item10);
        assertTrue(content() instanceof PrivacyFragment);
        assertEquals(activity.getString(R.string.privacy_text), ((TextView) content().requireView()).getText().toString());
    }

    @Test
    public void rateShareAndExit() {
        start();
        drawerItem(R.id.nav_item11);
        assertEquals("market://details?id=com.melnotia.blog", nextStarted().getDataString());

        drawerItem(R.id.nav_item12);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a plain-text send intent in a chooser, so the type is read from the wrapped
        // EXTRA_INTENT.
        assertEquals("text/plain", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        drawerItem(R.id.nav_item13);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        start();
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market link fails and the web store link is expected instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.melnotia.blog"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent with exactly this URL gets a resolving activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawerItem(R.id.nav_item11);
        assertEquals(web.getDataString(), nextStarted().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        start();
        bottomItem(R.id.bottom_nav5);
        drawFrames();
        // With the drawer open, the first back press only closes it and shows no dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(drawFrames().isDrawerOpen(Gravity.END));

        // Both the no and close buttons must dismiss the exit dialog without finishing, so the
        // loop opens a new dialog for each.
        int[] closers = {R.id.no_btn, R.id.close_btn};
        for (int closer : closers) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(closer).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Only the yes button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        start().findViewById(R.id.btnCloseApp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerGoesOnPauseAndComesBackOnResume() {
        start();
        // One banner view is present after resume, pause takes it out, and resume adds exactly one
        // again since the old banner is destroyed first.
        ViewGroup banner = activity.findViewById(R.id.adContainerView);
        assertEquals(1, banner.getChildCount());
        controller.pause();
        assertEquals(0, banner.getChildCount());
        controller.resume();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void exitDialogHoldsTheBigBannerUntilDismissed() {
        start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looked up inside the dialog, this id finds the dialog's own container, not the
        // activity's banner container.
        ViewGroup bigBanner = dialog.findViewById(R.id.adContainerView);
        assertEquals(1, bigBanner.getChildCount());
        dialog.findViewById(R.id.no_btn).performClick();
        // Dialog delivers its dismiss listener through a Message, so the looper must run before
        // the big banner is removed.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, bigBanner.getChildCount());
    }

    @Test
    public void updateCheckStartsTheImmediateFlowOnlyWhenAnUpdateIsReported() {
        start();
        AppUpdateChecker checker = new AppUpdateChecker(activity);
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        // The field is package-visible, which lets the test replace the real manager made in the
        // constructor with the fake one.
        checker.appUpdateManager = store;
        checker.checkForUpdate(false);
        // The success listener runs through the main looper, so it has only run after the idle;
        // the fake first reports no update.
        shadowOf(getMainLooper()).idle();
        assertFalse(store.isImmediateFlowVisible());

        // Once the fake reports version 2 as available, the same check starts the immediate flow.
        store.setUpdateAvailable(2);
        checker.checkForUpdate(false);
        shadowOf(getMainLooper()).idle();
        assertTrue(store.isImmediateFlowVisible());
    }

    @Test
    public void configSwitchesHideTheTopAndBottomBars() {
        // Both switches are set before start, because they are read only while the screen is
        // built.
        Config.isAppTopBarEnabled = false;
        Config.isBottomBarEnabled = false;
        start();
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_item7).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void demoModeStartsOnTheDemoPage() {
        // Demo mode is set on the activity before setup so the first content fragment is the demo
        // page instead of a WebView.
        activity.isDemoMode = true;
        start();
        assertTrue(content() instanceof DemoFragment);
    }
}
