/*
 * Drives the Movies and TV Series pages of the Home tab through three stages against the stub
 * data: a second page on scroll, a genre filter with paging inside it, and a pull-to-refresh. The
 * refresh must replace the grid with the server's renamed titles and drop it back to one page. One
 * shared routine takes the pager position, the stub array name, the genre and its expected count,
 * so both tabs run the same steps.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Movies and TV Series tabs of Home: paging, the genre filter and pull-to-refresh.
 */
public class HomeGridsTest extends AppTest {

    /**
     * For movies with Drama and 9: the first page holds six, and one scroll brings the remaining
     * three, so the count stops at 9.
     */
    private void pagesFiltersAndRefreshes(int tab, String kind, String genre, int inGenre) throws Exception {
        // inGenre is more than a page, and fewer than two pages of all.
        MainActivity main = (MainActivity) launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        idle(0);
        // Pager pages are found by the tag the support FragmentPagerAdapter gives them:
        // "android:switcher:", the pager id and the position.
        View page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // Six items mark the first page as loaded.
        idleUntil(() -> count(grid) == 6);
        int all = server.data().getAsJsonArray(kind).size();

        scrollToEnd(grid);
        idleUntil(() -> count(grid) > 6);
        // The min covers a stub list shorter than two pages: with 20 items the grid holds 12, with
        // 8 it holds 8.
        assertEquals(Math.min(12, all), count(grid));

        page.findViewById(R.id.filter_btn).performClick();
        ListView genres = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = 0;
        // Walks the genre dialog until the name matches; a genre that is missing would run past
        // the end and throw.
        while (!genres.getAdapter().getItem(position).equals(genre)) {
            position++;
        }
        genres.performItemClick(null, position, position);
        // Choosing a genre restarts paging, so the grid falls back to one page of six.
        idleUntil(() -> count(grid) == 6);
        assertEquals(genre, text(page, R.id.selected_genre));
        scrollToEnd(grid);
        idleUntil(() -> count(grid) > 6);
        assertEquals(inGenre, count(grid));

        String first = firstTitle(grid);
        // Renames every stub item in place, so a first title carrying the prefix proves the grid
        // was reloaded from the server rather than kept.
        server.data().getAsJsonArray(kind).forEach(v -> v.getAsJsonObject().addProperty("title", "New " + v.getAsJsonObject().get("title").getAsString()));
        pullToRefresh(page.findViewById(R.id.swipe_layout));
        idleUntil(() -> ("New " + first).equals(firstTitle(grid)));
        assertEquals("New " + first, firstTitle(grid));
        // The refresh loads only the first page again, so the count is back to six.
        assertEquals(6, count(grid));
    }

    @Test
    public void moviesPageFilterAndRefresh() throws Exception {
        pagesFiltersAndRefreshes(0, "movies", "Drama", 9);
    }

    @Test
    public void seriesPageFilterAndRefresh() throws Exception {
        pagesFiltersAndRefreshes(1, "series", "Drama", 7);
    }
}
