/*
 * Exercises the live TV channel screen: opening it from the Live TV tab, paging and refreshing,
 * the offline state, and asking again for a page that failed or came back empty. Between scrolls
 * the tests edit the stub's channel list, or stop the server and restart it on the same port. They
 * then run the main looper until the grid or the progress bar shows the outcome.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.PeldaVia.stub.StubServer;
import com.google.gson.JsonArray;

import org.junit.Test;

public class LiveTvTest extends AppTest {

    @Test
    public void theLiveTvTabOpensChannelsThatPageAndRefresh() throws Exception {
        MainActivity main = start(MainActivity.class);
        openTab(main, R.id.navigation_livetv);
        main.findViewById(R.id.open_live_tv).performClick();
        // The intent that the tab's button started is turned into a real activity, so its title
        // and extras come from that tap.
        ItemTVActivity channels = start(ItemTVActivity.class, next(main));
        assertEquals("Live TV", channels.getSupportActionBar().getTitle());
        RecyclerView grid = channels.findViewById(R.id.recyclerView);
        idleUntil(() -> count(grid) == 6);

        scrollToEnd(grid);
        idleUntil(() -> count(grid) > 6);
        // The stub holds eight channels here, so the second page brings the last two.
        assertEquals(8, count(grid));

        // With the first channel removed, a refreshed grid must start with what was second, which
        // shows the list was fetched anew.
        server.data().getAsJsonArray("tv_channels").remove(0);
        String second = server.data().getAsJsonArray("tv_channels").get(0).getAsJsonObject().get("title").getAsString();
        pullToRefresh(channels.findViewById(R.id.swipe_layout));
        idleUntil(() -> second.equals(firstTitle(grid)));
        assertEquals(second, firstTitle(grid));
        assertEquals(6, count(grid));
    }

    @Test
    public void offlineItShowsNoInternetAndAsksNothing() {
        // A null active network makes the screen find no connection before it asks the server
        // anything.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ItemTVActivity channels = start(ItemTVActivity.class);
        // A fixed wait instead of a condition, since the test checks that nothing arrives.
        idle(300);
        assertEquals(context.getString(R.string.no_internet), text(channels.getWindow().getDecorView(), R.id.tv_noitem));
        assertEquals(View.VISIBLE, channels.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(0, count(channels.findViewById(R.id.recyclerView)));
    }

    @Test
    public void aFailedOrEmptyPageIsAskedForAgainOnTheNextScroll() {
        ItemTVActivity channels = start(ItemTVActivity.class);
        RecyclerView grid = channels.findViewById(R.id.recyclerView);
        idleUntil(() -> count(grid) == 6);
        int port = server.port();
        // With the server stopped, the next page request fails; the progress bar hiding marks that
        // failure as handled.
        server.stop();
        scrollToEnd(grid);
        idleUntil(() -> channels.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE);
        // The same port keeps AppConfig's base URL, which includes the port, pointing at the new
        // server.
        server = StubServer.start(port);
        scrollToEnd(grid);
        // Reaching eight shows the failed page was requested again rather than skipped.
        idleUntil(() -> count(grid) == 8);
        assertEquals(8, count(grid));

        // With all eight loaded, this scroll asks for a third page that the server has nothing
        // for.
        scrollToEnd(grid);
        idleUntil(() -> channels.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE);
        JsonArray list = server.data().getAsJsonArray("tv_channels");
        for (int i = 0; i < 5; i++) {
            // Five copies make thirteen channels, so the third page holds only the thirteenth and
            // the grid reaches nine; that shows the empty page was asked for again.
            list.add(list.get(i));
        }
        scrollToEnd(grid);
        idleUntil(() -> count(grid) == 9);
        assertEquals(9, count(grid));
    }
}
