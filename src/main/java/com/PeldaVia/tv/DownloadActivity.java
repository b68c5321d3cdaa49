package com.PeldaVia.tv;

import android.os.Bundle;

import com.PeldaVia.tv.search.LibraryFragment;

/**
 * Downloads: the app folder's files, as the Library tab lists them.
 */
public class DownloadActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_fragment, "Downloads");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LibraryFragment()).commit();
        }
    }
}
