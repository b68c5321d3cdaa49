/*
 * Binds each Item in the given list to an item_grid cell, drawing its title and loading its
 * picture with Picasso. It holds the caller's list itself, so to update the grid the caller adds
 * to that list and calls a notify method, which is how ScreenActivity uses it.
 */
package com.PeldaVia.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaVia.tv.R;
import com.PeldaVia.tv.models.Item;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cells of movies, series or channels: the picture and the title.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {
    private final Context context;
    /**
     * Read on every bind and count; changes appear only after a notify call.
     */
    private final List<Item> items;

    public SeriesAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.title.setText(item.getTitle());
        // A grey colour fills the cell while the picture loads and if loading fails. The Item's
        // type and id are not shown in the cell.
        Picasso.get().load(item.getImageUrl()).placeholder(R.color.grey_100).error(R.color.grey_100).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }
}
