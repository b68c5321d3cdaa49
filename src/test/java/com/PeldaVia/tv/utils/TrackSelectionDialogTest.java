/*
 * Tests TrackSelectionDialog against a real DefaultTrackSelector fed by three fake renderers (H264
 * video, AAC audio, VTT text), each given one group holding one format of its own type. showDialog
 * runs one track selection and activates it, so the selector has mapped track info, and then shows
 * the dialog in a bare AppCompatActivity. Each test clicks views inside the dialog's ViewPager
 * pages and then compares the selector's parameters after OK or Cancel. The dismiss callback
 * records in the dismissed field that the dialog closed.
 */
package com.PeldaVia.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.PeldaVia.tv.R;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectionDialogTest {
    /**
     * Index i is used for the same renderer in every array: 0 video, 1 audio, 2 text.
     */
    private static final String[] MIME_TYPES = {MimeTypes.VIDEO_H264, MimeTypes.AUDIO_AAC, MimeTypes.TEXT_VTT};
    private AppCompatActivity activity;
    private DefaultTrackSelector selector;
    private TrackGroupArray[] groups;
    /**
     * Set only by the dialog's dismiss listener.
     */
    private boolean dismissed;
    private View dialogView;

    /**
     * Each fake renderer handles a format only when its sample MIME type equals its own, so the
     * selector maps each group to exactly one renderer.
     */
    private static RendererCapabilities renderer(String mimeType) {
        return new RendererCapabilities() {
            public String getName() { return mimeType; }
            // The track type comes from the MIME type, which lets the dialog label the tabs Video,
            // Audio and Text.
            public int getTrackType() { return MimeTypes.getTrackType(mimeType); }
            public int supportsFormat(Format format) {
                return RendererCapabilities.create(mimeType.equals(format.sampleMimeType)
                        ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE);
            }
            // Adaptation across MIME types is refused, since each group has only one format
            // anyway.
            public int supportsMixedMimeTypeAdaptation() { return ADAPTIVE_NOT_SUPPORTED; }
        };
    }

    @Before
    public void showDialog() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        selector = new DefaultTrackSelector(activity);
        // DefaultTrackSelector must be initialised with an invalidation listener and a bandwidth
        // meter before selectTracks can run; this listener does nothing.
        selector.init(() -> { }, new DefaultBandwidthMeter.Builder(activity).build());
        RendererCapabilities[] renderers = new RendererCapabilities[3];
        TrackGroup[] trackGroups = new TrackGroup[3];
        for (int i = 0; i < 3; i++) {
            renderers[i] = renderer(MIME_TYPES[i]);
            trackGroups[i] = new TrackGroup(new Format.Builder().setSampleMimeType(MIME_TYPES[i]).build());
        }
        // selectTracks maps the groups to renderers, and onSelectionActivated stores that result;
        // without it getCurrentMappedTrackInfo would have nothing for the dialog to show.
        selector.onSelectionActivated(selector.selectTracks(renderers, new TrackGroupArray(trackGroups),
                new MediaSource.MediaPeriodId(new Object()), Timeline.EMPTY).info);
        groups = new TrackGroupArray[3];
        for (int i = 0; i < 3; i++) {
            // The per-renderer arrays are kept so that the override checks later use the same
            // group arrays that the selector mapped.
            groups[i] = selector.getCurrentMappedTrackInfo().getTrackGroups(i);
        }
        TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(selector, d -> dismissed = true);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Showing a dialog fragment is only queued, so the looper is idled before getView can
        // return its view.
        shadowOf(Looper.getMainLooper()).idle();
        dialogView = dialog.getView();
    }

    private TrackSelectionView page(int position) {
        ViewPager pager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        pager.setCurrentItem(position);
        // The page's fragment view exists only after the pager has attached it on the looper.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page.findViewById(R.id.exo_track_selection_view);
    }

    @Test
    public void okAppliesTheChosenTrackAndTheDisabledRenderer() {
        TabLayout tabs = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText().toString());
        assertEquals("Audio", tabs.getTabAt(1).getText().toString());
        assertEquals("Text", tabs.getTabAt(2).getText().toString());

        // Children: the disable option first, the group's one track last.
        ViewGroup video = page(0);
        // Clicking the video page's only track makes a selection override, and on the audio page
        // the first child disables that renderer.
        video.getChildAt(video.getChildCount() - 1).performClick();
        ((ViewGroup) page(1)).getChildAt(0).performClick();
        dialogView.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        // OK applies the choices to the selector and dismisses the dialog, which the looper then
        // completes.
        shadowOf(Looper.getMainLooper()).idle();

        DefaultTrackSelector.Parameters parameters = selector.getParameters();
        // After OK, renderer 0 has an override for its group and stays enabled, renderer 1 is
        // disabled, and renderer 2 keeps its default.
        assertTrue(parameters.hasSelectionOverride(0, groups[0]));
        assertFalse(parameters.getRendererDisabled(0));
        assertTrue(parameters.getRendererDisabled(1));
        assertFalse(parameters.getRendererDisabled(2));
        assertTrue(dismissed);
    }

    @Test
    public void cancelClosesWithoutChange() {
        // Parameters are compared by value, so the audio-disable click made before Cancel must
        // leave them equal to this snapshot.
        DefaultTrackSelector.Parameters before = selector.getParameters();
        ((ViewGroup) page(1)).getChildAt(0).performClick();
        dialogView.findViewById(R.id.track_selection_dialog_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, selector.getParameters());
        assertTrue(dismissed);
    }
}
