/*
 * Holds the setup that the subclasses share: a three-argument onCreate that applies the theme,
 * sets the layout and wires the toolbar, plus grid helpers that work on one shared items list. A
 * grid screen calls onCreate, then setUpGrid, then adds Item objects built with item() to items,
 * then calls showItems once. Other screens use only onCreate. showEmpty hides the progress bar and
 * shows the empty view with its text.
 */
package com.PeldaVia.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaVia.tv.adapters.SeriesAdapter;
import com.PeldaVia.tv.models.Item;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.GridSpacingItemDecoration;
import com.PeldaVia.tv.utils.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of the screens that the app opens from its tabs: the theme, a toolbar with the title
 * and an up arrow, and for screens on activity_item_tv, a grid of items filled once.
 */
abstract class ScreenActivity extends AppCompatActivity {
    /**
     * The adapter is built on this same list, so items added here appear once the adapter is
     * notified.
     */
    protected final List<Item> items = new ArrayList<>();
    protected SeriesAdapter adapter;

    protected void onCreate(Bundle savedInstanceState, int layout, String title) {
        // Called before super.onCreate and setContentView, in that order.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Every layout passed in must contain a view with id toolbar, since the action bar is
        // taken from it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the up arrow just closes this screen, which returns to the one below it on the
        // back stack.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void setUpGrid() {
        // Pull to refresh is turned off because the grid is filled only once.
        findViewById(R.id.swipe_layout).setEnabled(false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(this, 2), true));
        // setUpGrid must run before showItems, which uses adapter; adapter stays null until this
        // line.
        adapter = new SeriesAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    protected static Item item(String id, String title, String type, String imageUrl) {
        Item item = new Item();
        item.setId(id);
        item.setTitle(title);
        item.setType(type);
        item.setImageUrl(imageUrl);
        return item;
    }

    /**
     * Shows the items that have been added, or the empty view with emptyText.
     */
    protected void showItems(String emptyText) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Notifies even when items is empty, then switches to the empty view.
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmpty(emptyText);
        }
    }

    protected void showEmpty(String text) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_noitem)).setText(text);
        findViewById(R.id.coordinator_lyt).setVisibility(View.VISIBLE);
    }
}
