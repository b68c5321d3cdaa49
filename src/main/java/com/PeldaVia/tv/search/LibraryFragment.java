/*
 * Lists the app folder under the app's external files directory once, when the view is created, so
 * files added later show up only when a new view is made.
 */
package com.PeldaVia.tv.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.PeldaVia.tv.R;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.FilterOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files in the app folder, by name, with their size and date; or a line saying it is empty.
 */
public class LibraryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        // getExternalFilesDir can return null when storage is unavailable; File then treats the
        // app name as a relative path.
        File folder = new File(FilterOptions.getRootDirectory(requireContext()), getString(R.string.app_name));
        // Null when the folder is missing or is not a directory, which leaves rows empty so the
        // empty view shows.
        File[] files = folder.listFiles();
        List<String> rows = new ArrayList<>();
        if (files != null) {
            // Files compare by path, which within one folder means by name.
            Arrays.sort(files);
            for (File file : files) {
                // Each row has two lines: the name, then the formatted size and last-modified
                // date.
                rows.add(file.getName() + "\n" + AppUtils.formatFileSize(file.length()) + "  "
                        + AppUtils.formatDate(file.lastModified()));
            }
        }
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setEmptyView(view.findViewById(R.id.empty));
        return view;
    }
}
