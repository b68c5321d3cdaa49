/*
 * Home screen with two swipeable tabs. onCreateView inflates the layout, then onViewCreated binds
 * a pager whose adapter builds the movies and series fragments. A tab strip takes its tab titles
 * from the same adapter.
 */
package com.PeldaVia.tv.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.PeldaVia.tv.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The Home tab: a "Movies" and a "TV Series" tab.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the pages to this fragment's lifecycle; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when it has no fragment for that position yet, so each
                // call has to return a new instance.
                return position == 0 ? MoviesFragment.newInstance() : TvSeriesFragment.newInstance();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Movies" : "TV Series";
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
