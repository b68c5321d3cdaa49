/*
 * Covers the Discover search: suggestions while typing, the keyboard search with the intent it
 * sends to the results screen, suggestion taps, the filter sheet and the empty-query error. Each
 * test starts from the screen the launcher opens, with the search fragment shown and its movie
 * list filled. Typing sets the text and then idles, so the tests can read the suggestions at once.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaVia.tv.search.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
    /**
     * These three fields are set in openSearch before each test.
     */
    private MainActivity main;
    private SearchFragment search;
    private View root;

    @Before
    public void openSearch() throws Exception {
        main = (MainActivity) launch();
        search = (SearchFragment) openTab(main, R.id.navigation_discover);
        root = search.getView();
        // The tests expect suggestions right after typing, so the fragment's movie list must be
        // filled first.
        idleUntil(() -> !search.movies.isEmpty());
    }

    private void type(String text) {
        ((EditText) root.findViewById(R.id.search_text)).setText(text);
        idle(0);
    }

    private static void choose(View spinner, String item) {
        spinner.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks each position whose item equals the name; if none matches, the spinner keeps
            // its value.
            if (list.getItemAtPosition(i).equals(item)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private SearchResultActivity results(Intent intent) {
        SearchResultActivity results = start(SearchResultActivity.class, intent);
        // Either a filled grid or the visible empty view shows that the search has answered.
        idleUntil(() -> count(results.findViewById(R.id.recyclerView)) > 0
                || results.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        return results;
    }

    @Test
    public void typingSuggestsAndTheKeyboardSearchShowsWhatTheServerFound() {
        type("night");
        RecyclerView suggestions = root.findViewById(R.id.rv_searchSuggestion);
        assertEquals(2, count(suggestions));

        ((EditText) root.findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent intent = next(main);
        assertEquals("night", intent.getStringExtra("q"));
        // The type joins all three kinds with no separator, and the year range defaults to 1900 to
        // 2030.
        assertEquals("movietvserieslive", intent.getStringExtra("type"));
        assertEquals(1900, intent.getIntExtra("range_from", 0));
        assertEquals(2030, intent.getIntExtra("range_to", 0));
        assertEquals(2, count(results(intent).findViewById(R.id.recyclerView)));

        // After the results screen, the movie list is awaited again before the same typing is
        // checked to give the same two suggestions.
        idleUntil(() -> !search.movies.isEmpty());
        type("night");
        assertEquals(2, count(suggestions));
    }

    @Test
    public void aChannelSuggestionSearchesLiveTv() {
        type("motor");
        ((RecyclerView) root.findViewById(R.id.rv_searchSuggestion)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A channel suggestion narrows the type to live alone.
        assertEquals("live", next(main).getStringExtra("type"));
    }

    @Test
    public void theLiveButtonTurnsLiveOffOnEachNewSheet() {
        // Runs twice because the sheet is built anew on each open, and the third button must hide
        // the category row every time.
        for (int i = 0; i < 2; i++) {
            root.findViewById(R.id.filterBtn).performClick();
            idle(0);
            View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.filterNow).getRootView();
            sheet.findViewById(R.id.btn_flex_3).performClick();
            assertEquals(View.GONE, sheet.findViewById(R.id.tv_category_layout).getVisibility());
            sheet.findViewById(R.id.bt_close).performClick();
        }
    }

    @Test
    public void theFilterSheetNarrowsTheSearchDownToItsEmptyView() {
        root.findViewById(R.id.filterBtn).performClick();
        idle(0);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.filterNow).getRootView();
        // The second type button is pressed before the spinners; the intent later shows movielive
        // as the type.
        sheet.findViewById(R.id.btn_flex_2).performClick();
        choose(sheet.findViewById(R.id.genre_spinner), "Documentary");
        choose(sheet.findViewById(R.id.country_spinner), "France");
        choose(sheet.findViewById(R.id.tv_category_spinner), "Sports");
        View years = sheet.findViewById(R.id.range_seek_bar);
        long now = SystemClock.uptimeMillis();
        // A tap halfway along the year bar moves the top year to somewhere between 1900 and 2000;
        // the exact year is read back instead of assumed.
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, years.getWidth() / 2f, 1, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, years.getWidth() / 2f, 1, 0));
        int toYear = Integer.parseInt(text(sheet, R.id.year_max));
        assertTrue(toYear > 1900 && toYear < 2000);
        sheet.findViewById(R.id.filterNow).performClick();

        type("cold");
        RecyclerView suggestions = root.findViewById(R.id.rv_searchSuggestion);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next(main);
        // The suggestion's full title replaces the typed text as the query.
        assertEquals("Cold Ledger", intent.getStringExtra("q"));
        assertEquals("movielive", intent.getStringExtra("type"));
        // The genre, country and category ids are those the stub gives to the chosen names.
        assertEquals(4, intent.getIntExtra("genre_id", 0));
        assertEquals(2, intent.getIntExtra("country_id", 0));
        assertEquals(2, intent.getIntExtra("tv_category_id", 0));
        assertEquals(1900, intent.getIntExtra("range_from", 0));
        assertEquals(toYear, intent.getIntExtra("range_to", 0));
        // No stub item matches every filter, so the results screen shows its empty text.
        assertEquals("Nothing found", text(results(intent).getWindow().getDecorView(), R.id.tv_noitem));
    }

    @Test
    public void anEmptyQueryWithNoTypeShowsTheErrorToast() {
        // An empty query together with an empty type goes straight to the error toast.
        search.applySuggestion("", "");
        assertEquals(context.getString(R.string.searcHError_message), ShadowToast.getTextOfLatestToast());
    }
}
