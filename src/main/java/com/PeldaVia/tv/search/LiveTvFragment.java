/*
 * Live TV tab that shows one button, which opens the channel grid activity.
 */
package com.PeldaVia.tv.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.PeldaVia.tv.ItemTVActivity;
import com.PeldaVia.tv.R;

/**
 * The Live TV tab: opens the channel grid.
 */
public class LiveTvFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv, container, false);
        // The new screen gets "Live TV" as its "title" extra, and the fragment's host activity is
        // the intent's context.
        view.findViewById(R.id.open_live_tv).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ItemTVActivity.class).putExtra("title", "Live TV")));
        return view;
    }
}
