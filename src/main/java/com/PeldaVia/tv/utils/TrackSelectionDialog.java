package com.PeldaVia.tv.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.PeldaVia.tv.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog to select tracks.
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Keyed by renderer index. SparseArray orders values by ascending key, and setupTracks inserts
     * in ascending index order, so valueAt(position) matches rendererTypes.get(position).
     */
    private final SparseArray<TrackSelectionFragment> trackFragments;
    private final ArrayList<Integer> rendererTypes;
    private int titleId;
    private OnClickListener onClickListener;
    private OnDismissListener onDismissListener;

    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {

        List<DefaultTrackSelector.SelectionOverride> overrides;
        boolean isDisabled;
        private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelection;
        private boolean allowMultipleOverrides;

        /**
         * Instantiates a new Track selection fragment.
         */
        public TrackSelectionFragment() {
            // Retaining the page keeps the values passed to setup, which are not saved in a
            // Bundle, across recreation.
            setRetainInstance(true);
        }

        public void setup(
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                int rendererIndex,
                boolean isDisabled,
                @Nullable DefaultTrackSelector.SelectionOverride override,
                boolean allowAdaptiveSelection,
                boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = isDisabled;
            // setup always leaves at most one override. Both list kinds are immutable, so this
            // list is replaced, never modified in place.
            this.overrides = override != null ? Collections.singletonList(override) : Collections.emptyList();
            this.allowAdaptiveSelection = allowAdaptiveSelection;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelection);
            trackSelectionView.init(
                    mappedTrackInfo, rendererIndex, isDisabled, overrides, /* trackFormatComparator= */ null, /* trackSelectionListener= */ this);
            return rootView;
        }

        // TrackSelectionView.TrackSelectionListener

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            this.isDisabled = isDisabled;
            // The list is kept as given, and getSelectedTracks returns this same reference.
            this.overrides = overrides;
        }

    }

    private final class TrackPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public TrackPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return trackFragments.valueAt(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // This depends on rendererTypes being in the same order as trackFragments.
            return getTabTitle(getResources(), rendererTypes.get(position));
        }

        @Override
        public int getCount() {
            return trackFragments.size();
        }
    }

    /**
     * Instantiates a new Track selection dialog.
     */
    public TrackSelectionDialog() {
        trackFragments = new SparseArray<>();
        rendererTypes = new ArrayList<>();

        // Retain instance across activity re-creation to prevent losing access to init data.
        setRetainInstance(true);
    }

    /**
     * Create a {@link TrackSelectionDialog} populated with {@link TrackSelectionView}s for each
     * renderer that has tracks to show.
     *
     * @param selector          The {@link DefaultTrackSelector}.
     * @param onDismissListener A {@link OnDismissListener} to be invoked when the dialog is
     *                          dismissed.
     * @return A newly created {@link TrackSelectionDialog}.
     */
    public static TrackSelectionDialog newInstance(DefaultTrackSelector selector,
                                                   OnDismissListener onDismissListener) {

        // The dialog and the OK lambda share this mappedTrackInfo and parameters, both captured
        // when newInstance is called.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(selector.getCurrentMappedTrackInfo());
        TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters parameters = selector.getParameters();

        trackSelectionDialog.setupTracks(mappedTrackInfo, parameters, (dialog, which) -> {
            DefaultTrackSelector.ParametersBuilder editor = parameters.buildUpon();
            // Every renderer index is visited, including those without a tab. For those,
            // getIsDisabled gives false and getSelectedTracks is empty, so no override is set.
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount();
                 rendererIndex++) {
                editor.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, trackSelectionDialog.getIsDisabled(rendererIndex));
                List<DefaultTrackSelector.SelectionOverride> overrides = trackSelectionDialog.getSelectedTracks(rendererIndex);
                if (!overrides.isEmpty()) {
                    // Only the first override is applied. setupTracks passes
                    // allowMultipleOverrides as false.
                    editor.setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex), overrides.get(0));
                }
            }
            selector.setParameters(editor);
        }, onDismissListener);
        return trackSelectionDialog;

    }

    /**
     * Gets tab title.
     *
     * @param resources     the resources
     * @param trackType     the track type of the renderer
     * @return the tab title
     */
    private static String getTabTitle(Resources resources, int trackType) {
        // Only audio, video and text reach here, because isSupportedRenderer admits the same set.
        // Keep the two switches in step or building titles will throw.
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return resources.getString(R.string.exo_track_selection_title_audio);
            case C.TRACK_TYPE_VIDEO:
                return resources.getString(R.string.exo_track_selection_title_video);
            case C.TRACK_TYPE_TEXT:
                return resources.getString(R.string.exo_track_selection_title_text);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Sets tracks.
     *
     * @param mappedTrackInfo   the mapped track info
     * @param selectionOverride the current track selector parameters
     * @param onClickListener   the listener invoked when OK is pressed
     * @param onDismissListener the listener invoked when the dialog is dismissed
     */
    private void setupTracks(
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo, DefaultTrackSelector.Parameters selectionOverride,
            OnClickListener onClickListener,
            OnDismissListener onDismissListener) {

        // This is the only place the listeners are assigned, so the dialog must be built through
        // newInstance. Otherwise onDismiss and onOkClicked have no listener to call.
        this.titleId = R.string.track_selection_title;
        this.onClickListener = onClickListener;
        this.onDismissListener = onDismissListener;

        // Renderers that fail hasTracksToShow get no fragment, so tab positions and renderer
        // indices can differ.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (TrackSelectionDialog.hasTracksToShow(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionDialog.TrackSelectionFragment trackSelectionFragment = new TrackSelectionDialog.TrackSelectionFragment();
                trackSelectionFragment.setup(mappedTrackInfo, i, selectionOverride
                        .getRendererDisabled(i), selectionOverride
                        .getSelectionOverride(i, trackGroup), /* allowAdaptiveSelection= */ true,
                        /* allowMultipleOverrides= */ false);
                trackFragments.put(i, trackSelectionFragment);
                rendererTypes.add(trackType);
            }
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onOkClicked(View view) {
        // The listener runs before dismiss() is called.
        onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    /**
     * Returns whether there are tracks to show for the given renderer.
     *
     * @param mappedTrackInfo    The {@link MappingTrackSelector.MappedTrackInfo} to check.
     * @param rendererIndex      The renderer index.
     * @return Whether there are tracks to show.
     */
    private static boolean hasTracksToShow(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        // A tab needs both a non-zero length and a track type that getTabTitle can name.
        return trackGroupArray.length != 0
                && isSupportedRenderer(mappedTrackInfo.getRendererType(rendererIndex));
    }

    /**
     * Returns whether the specified renderer is supported.
     *
     * @param trackType      The renderer.
     * @return Whether the renderer is supported.
     */
    private static boolean isSupportedRenderer(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets if default is disabled.
     *
     * @param rendererIndex the renderer index
     * @return the boolean to use
     */
    public boolean getIsDisabled(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = trackFragments.get(rendererIndex);
        return trackSelectionFragment != null && trackSelectionFragment.isDisabled;
    }

    /**
     * Returns the track overrides in the track selection views.
     *
     * @param rendererIndex The renderer index.
     * @return The list of track overrides for the renderer.
     */
    public List<DefaultTrackSelector.SelectionOverride> getSelectedTracks(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = trackFragments.get(rendererIndex);
        return trackSelectionFragment == null
                ? Collections.emptyList()
                : trackSelectionFragment.overrides;
    }

    // DialogFragment life cycle.

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new androidx.appcompat.app.AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(titleId);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);

        // The pages are nested fragments, so they use the child fragment manager.
        viewPager.setAdapter(new TrackSelectionDialog.TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With a single renderer, the tab strip is hidden and the pager shows that one page.
        tabLayout.setVisibility(trackFragments.size() > 1 ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        okButton.setOnClickListener(v -> onOkClicked(v));

        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener runs after the superclass finishes its dismissal handling.
        onDismissListener.onDismiss(dialogInterface);
    }
}
