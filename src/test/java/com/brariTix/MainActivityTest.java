/*
 * Exercises MainActivity, which plays a playlist locally through an ExoPlayer PlayerView and
 * offers a dialog of sample items to queue, under Robolectric. Each test builds the start intent
 * from a two-entry playlist, a title and, optionally, the video item, all under decoded extra
 * keys. Subtitles come from the static EPlayerActivity.mediaTracks and a Cast failure is forced
 * through the static CastContext.failToLoad, so tearDown resets both to keep tests apart.
 */
package com.brariTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.VideoData;
import com.galrodex.videoplayer.presentation.player.EPlayerActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;

import java.util.ArrayList;
import java.util.Arrays;

import decoder.StringDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Both values are static and outlive the activity; left set, they would change what the
        // next test's activity does.
        CastContext.failToLoad(false);
        EPlayerActivity.mediaTracks.clear();
    }

    private Intent intent(boolean withVideo) {
        // Two entries with different URLs let the test tell which one the player starts on.
        PlaybackList playlist = new PlaybackList(Arrays.asList(
                new PlaybackList.VideoEntry("http://127.0.0.1:9/first.mp4", "a", new ArrayList<>(), 0L, 0),
                new PlaybackList.VideoEntry("http://127.0.0.1:9/second.mp4", "a", new ArrayList<>(), 0L, 0)));
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(StringDecoder.decode(-1394604959060187315L), playlist)
                .putExtra(StringDecoder.decode(-1394605049254500531L), "The Long Night");
        // Leaving out the video extra is the case withoutTheVideoItClosesWithAMessage covers.
        return withVideo ? intent.putExtra(StringDecoder.decode(-1394605010599794867L), new MediaItem2()) : intent;
    }

    @Test
    public void playsTheChosenVideoLocallyWithSubtitlesAndAddsSamplesToTheQueue() {
        EPlayerActivity.mediaTracks.add(new VideoData("1", "English", "http://127.0.0.1:9/en.vtt", "text/vtt"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(true)).setup();
        MainActivity activity = controller.get();
        // The player is read before pause and resume; afterwards that instance is idle and the
        // view holds a different player, so the lifecycle rebuilds it.
        Player first = ((PlayerView) activity.findViewById(R.id.local_player_view)).getPlayer();
        controller.pause().resume();
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        Player player = ((PlayerView) activity.findViewById(R.id.local_player_view)).getPlayer();
        MediaItem playing = player.getCurrentMediaItem();
        // The rebuilt player starts on the first playlist entry and carries the one subtitle track
        // added to mediaTracks.
        assertEquals("http://127.0.0.1:9/first.mp4", playing.localConfiguration.uri.toString());
        assertEquals(1, playing.localConfiguration.subtitleConfigurations.size());
        assertEquals("http://127.0.0.1:9/en.vtt", playing.localConfiguration.subtitleConfigurations.get(0).uri.toString());

        // onClick with a null view still opens the sample dialog, whose list shows every entry of
        // SampleItems.SAMPLES.
        activity.onClick(null);
        ListView samples = ShadowDialog.getLatestDialog().findViewById(R.id.sample_list);
        assertEquals(SampleItems.SAMPLES.size(), samples.getAdapter().getCount());
        // Picking the first sample appends it after the playing item instead of replacing it,
        // giving two items with the sample at index 1.
        samples.performItemClick(null, 0, 0);
        assertEquals(2, player.getMediaItemCount());
        assertEquals(SampleItems.SAMPLES.get(0), player.getMediaItemAt(1));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheVideoItClosesWithAMessage() {
        // Only create runs: the activity finishes itself inside onCreate and shows the decoded
        // message as a toast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(false)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(StringDecoder.decode(-1394605070729337011L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCastModuleThatFailsToLoadShowsTheErrorLayout() {
        // When the Cast module cannot load, the content view holds a plain TextView instead of the
        // player layout, so the player view is absent.
        CastContext.failToLoad(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(true)).setup().get();
        assertNull(activity.findViewById(R.id.local_player_view));
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof android.widget.TextView);
    }
}
