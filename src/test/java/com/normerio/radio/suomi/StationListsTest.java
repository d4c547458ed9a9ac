/*
 * Exercises the station list screens against the local server. Each fragment is hosted in a bare
 * AppCompatActivity whose Toolbar is its action bar, and CategoryDetails is opened for the
 * category Pop. Helpers poll the main looper until the shown rows match. Rows are read as the
 * texts of chosen TextViews, so tests compare names and play counts as plain strings. One server
 * serves the class; tests that rekey or stop it restart it in finally blocks so later tests meet
 * the normal server.
 */
package com.normerio.radio.suomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normerio.radio.suomi.activities.CategoryDetails;
import com.normerio.radio.suomi.fragments.FragmentCategory;
import com.normerio.radio.suomi.fragments.FragmentFavorite;
import com.normerio.radio.suomi.fragments.FragmentRadio;
import com.normerio.radio.suomi.models.Radio;
import com.normerio.radio.suomi.services.RadioPlayerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FavoriteRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // every row is laid out
public class StationListsTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() throws Exception {
        StubServer.stop();
    }

    @Before
    public void host() {
        // Runs before each test, since each Robolectric test gets a new application and Picasso's
        // provider must be registered again.
        AppHost.setUp();
    }

    static void until(BooleanSupplier c) {
        // Turns AppHost.until's false into a failed assertion, so a condition that never holds
        // within its wait fails the test.
        assertTrue(AppHost.until(c));
    }

    /** Hosts the fragment in an AppCompatActivity whose toolbar is the support action bar. */
    static Toolbar host(Fragment f) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() creates the window; with a window action bar
        // already present, setSupportActionBar would throw.
        c.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity a = c.setup().get();
        Toolbar t = new Toolbar(a);
        // The toolbar becomes the content; the fragment is then added to the same
        // android.R.id.content container.
        a.setContentView(t);
        a.setSupportActionBar(t);
        // commitNow runs the transaction at once, so the fragment's view exists when callers read
        // it.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return t;
    }

    /** CategoryDetails opened as a tap on the category "Pop" opens it. */
    static CategoryDetails details() {
        return detailsScreen().get();
    }

    static ActivityController<CategoryDetails> detailsScreen() {
        // The category arrives as a Radio extra; its name, Pop, is the title the tests check.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CategoryDetails.class)
                .putExtra("key.EXTRA_OBJC", new Radio("1", "Pop", "", "", "pop.png"));
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // station list starts loading.
        return Robolectric.buildActivity(CategoryDetails.class, i).setup();
    }

    /** A station tap binds the player service, as the system would answer. */
    static void bindsPlayerService() {
        // Robolectric answers a bindService for this component with a LocalBinder of a fresh
        // service instance that never went through onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioPlayerService.class),
                Robolectric.buildService(RadioPlayerService.class).get().new LocalBinder());
    }

    /** The failed view with its retry is shown, and the refresh indicator has stopped. */
    static void failed(View failedView, View swipe) {
        assertEquals(View.VISIBLE, failedView.getVisibility());
        assertFalse(((SwipeRefreshLayout) swipe).isRefreshing());
    }

    /** Each shown row as the texts of the given views, joined by spaces ("" for ad rows). */
    static List<String> rows(View list, int... ids) {
        RecyclerView rv = (RecyclerView) list;
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            for (int id : ids) {
                TextView t = rv.getChildAt(i).findViewById(id);
                // A space goes in only once the builder holds text: ids radio_name and count give
                // "Pop Parade 5", a missing view adds "", and a row with none of the views gives
                // "".
                b.append(b.length() > 0 ? " " : "").append(t == null ? "" : t.getText());
            }
            r.add(b.toString());
        }
        return r;
    }

    static View list(Fragment f) {
        // requireView throws until the fragment has a view, so call this only after host().
        return f.requireView().findViewById(R.id.recycler_view);
    }

    /** Taps the button of a row and returns the popup it opened. */
    static View popup(View list, int row, int button) {
        ((RecyclerView) list).getChildAt(row).findViewById(button).performClick();
        // This is the latest popup the application has shown, so if the click showed none, an
        // earlier popup comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void searchShows(Toolbar t, View list, int id, String query, String... shown) throws InterruptedException {
        // Waits for loaded rows and for the search item in the toolbar menu, so the query has both
        // rows to filter and a search view to go into.
        until(() -> rows(list, id).size() > 1 && t.getMenu().findItem(R.id.search) != null);
        ((SearchView) t.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        // The filtered names must match the expected ones exactly and in order.
        until(() -> rows(list, id).equals(Arrays.asList(shown)));
    }

    static void toasted(String text) throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
        // Clearing the record keeps a later toasted call from matching this same toast.
        ShadowToast.reset();
    }

    static String served() {
        try {
            // Any failure, such as a stopped server, gives "", so a polling condition simply stays
            // false.
            return StubServer.get("/_served");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void categoriesListedAndTapOpensTheirStations() throws Exception {
        FragmentCategory f = new FragmentCategory();
        host(f);
        // Waits for the server's three categories in this order.
        until(() -> rows(list(f), R.id.name_text).equals(Arrays.asList("Pop", "News", "Jazz")));

        ((RecyclerView) list(f)).getChildAt(0).performClick();
        // Tapping the first row, Pop, starts CategoryDetails; that intent is replayed to build the
        // screen.
        Intent i = shadowOf(f.requireActivity()).getNextStartedActivity();
        CategoryDetails d = Robolectric.buildActivity(CategoryDetails.class, i).setup().get();
        View stations = d.findViewById(R.id.recycler_view);
        // Fourteen rows, because the count includes the ad-slot row.
        until(() -> rows(stations, R.id.name_text).size() == 14);
        assertEquals("Pop", d.getSupportActionBar().getTitle());
        assertEquals("Sunny Hits", rows(stations, R.id.name_text).get(0));
        // 13 stations: an empty ad-slot row stands before the 13th
        assertEquals(0, ((RecyclerView) stations).getAdapter().getItemViewType(12));
        assertEquals("Glow Radio", rows(stations, R.id.name_text).get(13));
    }

    @Test
    public void trendingMostPlayedFirstCountsAStationTappedInItsCategory() throws Exception {
        FragmentRadio f = new FragmentRadio();
        host(f);
        // Trending joins name and play count, highest count first: Pop Parade's 5 comes before
        // Morning Bulletin's 2.
        until(() -> rows(list(f), R.id.radio_name, R.id.count).equals(Arrays.asList("Pop Parade 5", "Morning Bulletin 2")));

        // The tap below binds the player service; this registers the binder Robolectric answers
        // with.
        bindsPlayerService();
        View stations = details().findViewById(R.id.recycler_view);
        until(() -> rows(stations, R.id.name_text).size() == 14);
        ((RecyclerView) stations).getChildAt(0).performClick();
        // The tap on Sunny Hits reports a play for station 1; the wait ends once the server's
        // request log holds that call.
        until(() -> served().contains("/index.php/endpoint/trend/add/?id=1"));

        // A fresh fragment loads the trend list again; Sunny Hits now appears with 1 play, last by
        // its count.
        FragmentRadio g = new FragmentRadio();
        host(g);
        until(() -> rows(list(g), R.id.radio_name, R.id.count)
                .equals(Arrays.asList("Pop Parade 5", "Morning Bulletin 2", "Sunny Hits 1")));
    }

    @Test
    public void favouriteSetFromThePopupIsListedAndUnsetFromItsPopup() throws Exception {
        View stations = details().findViewById(R.id.recycler_view);
        until(() -> rows(stations, R.id.name_text).size() == 14);
        // Row 1 is Pop Parade; before it is a favourite, the popup's favourite entry reads as an
        // add.
        TextView set = popup(stations, 1, R.id.more_button).findViewById(R.id.favorite_button);
        assertEquals("Add to favourites", set.getText().toString());
        set.performClick();

        FragmentFavorite f = new FragmentFavorite();
        host(f);
        until(() -> rows(list(f), R.id.radio_name).equals(Arrays.asList("Pop Parade")));
        TextView unset = popup(list(f), 0, R.id.action_button).findViewById(R.id.favorite_button);
        assertEquals("Remove from favourites", unset.getText().toString());
        unset.performClick();
        // Removing the only favourite leaves the list empty, so the empty view shows.
        until(() -> f.requireView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(f)).size());
        // The removal also reaches storage, not only the shown list.
        assertTrue(new FavoriteRepository(f.requireContext()).getAllFavorites().isEmpty());
    }

    @Test
    public void shareSendsTheStationText() throws Exception {
        FragmentRadio f = new FragmentRadio();
        host(f);
        // More than one row means the trend list has loaded; its first row is Pop Parade.
        until(() -> rows(list(f), R.id.radio_name).size() > 1);
        popup(list(f), 0, R.id.action_button).findViewById(R.id.share_button).performClick();
        Intent i = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // The shared text is the station name, a blank line, an invitation, a blank line and the
        // app's store link built from its package id.
        assertEquals("Pop Parade\n\nListen to it with this app:\n\n"
                + "https://play.google.com/store/apps/details?id=com.normerio.radio.suomi", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchFiltersEachList() throws Exception {
        // The favourites are stored before any fragment is hosted, so the Favourites tab lists
        // them when it loads.
        FavoriteRepository favorites = new FavoriteRepository(RuntimeEnvironment.getApplication());
        favorites.addFavorite(new Radio("3", "Chart Wave", "", "", "u3"));
        favorites.addFavorite(new Radio("13", "Glow Radio", "", "", "u13"));
        Fragment[] tabs = {new FragmentCategory(), new FragmentRadio(), new FragmentFavorite()};
        Toolbar t = host(tabs[0]);
        // Matching ignores case and finds text inside names: "JA" keeps only Jazz, "bulletin" only
        // Morning Bulletin, "glow" only Glow Radio.
        searchShows(t, list(tabs[0]), R.id.name_text, "JA", "Jazz");
        t = host(tabs[1]);
        searchShows(t, list(tabs[1]), R.id.radio_name, "bulletin", "Morning Bulletin");
        t = host(tabs[2]);
        searchShows(t, list(tabs[2]), R.id.radio_name, "glow", "Glow Radio");
        CategoryDetails d = details();
        // CategoryDetails has its own toolbar, toolbar_layout, which is passed in as the Toolbar
        // to search.
        searchShows(d.findViewById(R.id.toolbar_layout), d.findViewById(R.id.recycler_view), R.id.name_text, "wave", "Chart Wave");
    }

    @Test
    public void wrongKeyOrStoppedServerEndInTheScreensErrorPaths() throws Exception {
        View listed = details().findViewById(R.id.recycler_view);
        until(() -> rows(listed, R.id.name_text).size() == 14);
        // With another key the server refuses the app's requests; the station list was loaded
        // before, so its rows stay.
        StubServer.start("another-key");
        try {
            // the refused trend report (an error status, no body) is logged
            bindsPlayerService();
            ((RecyclerView) listed).getChildAt(0).performClick();
            // The refusal is logged under the trend_count tag; the wait ends at its first entry.
            until(() -> !ShadowLog.getLogsForTag("trend_count").isEmpty());

            FragmentCategory f = new FragmentCategory();
            host(f);
            // The failed category load toasts the name of its AuthFailureError.
            toasted("AuthFailureError");
            assertEquals(0, rows(list(f)).size());
            failed(f.requireView().findViewById(R.id.lyt_failed), f.requireView().findViewById(R.id.swipe_refresh_layout));
            CategoryDetails d = details();
            toasted("AuthFailureError");
            failed(d.findViewById(R.id.error_layout), d.findViewById(R.id.swipe_refresh));

            // With the server stopped the connection is refused, so the toast names
            // ConnectException instead.
            StubServer.stop();
            FragmentRadio r = new FragmentRadio();
            host(r);
            toasted("ConnectException");
            failed(r.requireView().findViewById(R.id.lyt_failed), r.requireView().findViewById(R.id.swipe_refresh_layout));

            StubServer.start();
            // Retry on the first failed fragment reloads the categories, now from the restarted
            // normal server.
            f.requireView().findViewById(R.id.failed_retry).performClick();
            until(() -> rows(list(f), R.id.name_text).equals(Arrays.asList("Pop", "News", "Jazz")));
        } finally {
            // Also runs after a failure; start() stops any running server first, so after a
            // passing run this just restarts it with the normal key.
            StubServer.start();
        }
    }

    @Test
    public void stationsRetryShowsALoadingRowThatAFailedLoadTakesAway() throws Exception {
        CategoryDetails d = details();
        RecyclerView stations = d.findViewById(R.id.recycler_view);
        until(() -> rows(stations, R.id.name_text).size() == 14);
        StubServer.stop();
        try {
            d.findViewById(R.id.retry_button).performClick();
            // Retry with the server down adds a loading row: 15 children, the 14 rows plus the
            // loader.
            until(() -> stations.getChildCount() == 15);
            toasted("ConnectException");
            // The failed load takes the loading row away, back to 14.
            until(() -> stations.getChildCount() == 14);
            failed(d.findViewById(R.id.error_layout), d.findViewById(R.id.swipe_refresh));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void closedStationsScreenIgnoresThePauseBroadcast() {
        bindsPlayerService(); // the open screens of earlier tests pause through a binding
        // The screen goes through pause, stop and destroy before the broadcast, so the broadcast
        // arrives after it has closed.
        ActivityController<CategoryDetails> c = detailsScreen().pause().stop().destroy();
        View bar = c.get().findViewById(R.id.player_bar);
        // The bar is made visible by hand, so any handling of the broadcast that changed it would
        // show.
        bar.setVisibility(View.VISIBLE);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("PlayPauseState"));
        // Local broadcasts are delivered through the main looper, so idling it completes delivery.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
