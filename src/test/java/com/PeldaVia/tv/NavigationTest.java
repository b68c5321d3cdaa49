/*
 * Checks that each bottom-navigation item puts its own fragment into the main container. It
 * selects the items in turn on one MainActivity and ends on Home, so a switch back to Home from
 * another tab is covered too.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;

import com.PeldaVia.tv.search.HomeFragment;
import com.PeldaVia.tv.search.LibraryFragment;
import com.PeldaVia.tv.search.LiveTvFragment;
import com.PeldaVia.tv.search.MoreFragment;
import com.PeldaVia.tv.search.SearchFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class NavigationTest extends AppTest {

    @Test
    public void eachItemShowsItsTab() {
        MainActivity main = start(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        int[] items = {R.id.navigation_discover, R.id.navigation_library, R.id.navigation_livetv,
                R.id.navigation_more, R.id.navigation_home};
        Class<?>[] tabs = {SearchFragment.class, LibraryFragment.class, LiveTvFragment.class,
                MoreFragment.class, HomeFragment.class};
        // items and tabs are parallel arrays: the item at each index must sit beside the fragment
        // class it shows.
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Idling lets the fragment transaction commit before the container is read.
            idle(0);
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }
    }
}
