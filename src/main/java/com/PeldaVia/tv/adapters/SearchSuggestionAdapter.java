/*
 * Shows a list of ContentItem suggestions in the platform's two-line row, with the title on top
 * and the type below. The adapter keeps the list it is given rather than a copy, and setItems
 * refills that same list in place, so the caller's list changes too. A tap calls the listener with
 * the row's title and type.
 */
package com.PeldaVia.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaVia.tv.model.ContentItem;

import java.util.List;

/**
 * Suggestion rows: the title over its type. A tap hands the title and type to the listener.
 */
public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.ViewHolder> {

    /**
     * Receives the title and type rather than the item itself.
     */
    public interface OnSuggestionClickListener {
        void onSuggestionClick(String title, String type);
    }

    private final List<ContentItem> items;
    private final OnSuggestionClickListener listener;

    public SearchSuggestionAdapter(List<ContentItem> items, OnSuggestionClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Clears first, then adds, so newItems must not be the same list as items; otherwise it would
     * already be empty when addAll runs.
     */
    public void setItems(List<ContentItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContentItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getType());
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onSuggestionClick(item.getTitle(), item.getType()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView type;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            type = view.findViewById(android.R.id.text2);
        }
    }
}
