/*
 * Robolectric tests for the app's custom views and adapters, plus a few library helpers they
 * depend on. Each test builds its component directly against the application context. The shared
 * helpers `event` and `layout` supply synthetic touches and a forced measure-and-layout pass.
 * Tests share no state apart from that context, so they can run in any order.
 */
package com.app.watch.play123movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;
import app.ui.adapters.OptionListAdapter;
import app.ui.adapters.TabPagerAdapter;

import com.app.watch.play123movies.helper.HelpWebView;
import com.app.watch.play123movies.helper.NonSwipeableViewPager;
import com.app.watch.play123movies.utils.AutofitRecyclerView;
import com.app.watch.play123movies.utils.TouchyWebView;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewComponentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every synthetic touch lands at (10, 10) with no meta keys, so only the action and the two
     * timestamps vary between events.
     */
    private static MotionEvent event(int action, long downTime, long time) {
        return MotionEvent.obtain(downTime, time, action, 10f, 10f, 0);
    }

    /**
     * Measures the view with an exact width and a fixed 1000-pixel height, then lays it out, so
     * any size-dependent logic in the view runs before the test reads its state.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 1000);
    }

    @Test
    public void autofitGridSpansFollowWidthAndColumnWidth() {
        // The column width comes in as a raw attribute set, exactly as it would be inflated from
        // XML.
        AutofitRecyclerView grid = new AutofitRecyclerView(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.columnWidth, "300px").build());
        layout(grid, 1080);
        // 1080 / 300 is 3.6, and the span count is the whole number of columns that fit, which is
        // 3.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        layout(grid, 200);
        // 200 / 300 would give 0 columns, but the grid keeps at least one span.
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // With no attribute set there is no column width, so the grid stays at a single span
        // whatever its width.
        AutofitRecyclerView plain = new AutofitRecyclerView(context, null);
        layout(plain, 1080);
        assertEquals(1, ((GridLayoutManager) plain.getLayoutManager()).getSpanCount());
    }

    @Test
    public void nonSwipeablePagerIgnoresSwipes() {
        NonSwipeableViewPager pager = new NonSwipeableViewPager(context, null);
        long now = SystemClock.uptimeMillis();
        // Both the intercept check and the touch handler must return false for the pager to stay
        // still under a swipe.
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, now, now)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, now, now + 10)));
    }

    @Test
    public void touchyWebViewKeepsItsParentFromIntercepting() {
        // A one-element array lets the anonymous parent record the flag from inside the override.
        boolean[] disallowed = {false};
        // The parent overrides `requestDisallowInterceptTouchEvent` only to capture the value the
        // child passes up.
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        TouchyWebView webView = new TouchyWebView(context, null);
        // The web view needs a parent before it can ask that parent to stop intercepting.
        parent.addView(webView);
        long now = SystemClock.uptimeMillis();
        webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, now, now));
        assertTrue(disallowed[0]);
    }

    @Test
    public void helpWebViewSwallowsTouchesRightAfterADoubleTap() {
        HelpWebView webView = new HelpWebView(context, null);
        long t = SystemClock.uptimeMillis();
        // A lone first tap is not consumed, so the web view still handles it normally.
        assertFalse(webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, t, t)));
        webView.onTouchEvent(event(MotionEvent.ACTION_UP, t, t + 50));
        // The second down arrives 100 ms after the first up, close enough to count as a double
        // tap, so the view consumes it.
        assertTrue(webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, t + 150, t + 150)));
        // The up event that closes the double tap is consumed as well.
        assertTrue(webView.onTouchEvent(event(MotionEvent.ACTION_UP, t + 150, t + 200)));
    }

    @Test
    public void tabPagerKeepsFragmentsAndTitlesInStep() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        Fragment movies = new Fragment();
        Fragment series = new Fragment();
        // Fragments and titles are added in pairs, so the insertion index is the page index for
        // both.
        adapter.addFragment(movies, "Movies");
        adapter.addFragment(series, "Series");
        assertEquals(2, adapter.getCount());
        assertSame(series, adapter.getItem(1));
        assertEquals("Series", adapter.getPageTitle(1));
    }

    @Test
    public void optionListBoldsTheSelectedStringAndReportsTheClickedPosition() {
        List<Object> clicked = new ArrayList<>();
        // The last constructor argument is the string to highlight; the anonymous listener records
        // every item it is handed.
        OptionListAdapter adapter = new OptionListAdapter(context, R.layout.item_picker_option, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                clicked.add(item);
            }
        }, "Season 2");
        // "Season 2" sits at index 1, which becomes the highlighted row.
        adapter.setList(Arrays.asList("Season 1", "Season 2", "Season 3"));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Without a layout pass the RecyclerView would create no children. The list starts at the
        // top, so child index equals adapter position.
        layout(list, 1000);

        TextView selected = (TextView) list.getChildAt(1);
        TextView other = (TextView) list.getChildAt(2);
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());
        // A TextView left on the default typeface may report null, which counts as normal style
        // here.
        assertEquals(Typeface.NORMAL, other.getTypeface() == null ? Typeface.NORMAL : other.getTypeface().getStyle());
        // Besides being bold, the selected row uses a larger text size than the other rows.
        assertTrue(selected.getTextSize() > other.getTextSize());
        other.performClick();
        // The listener receives the clicked adapter position as an Integer, not the option string.
        assertEquals(Arrays.asList((Object) 2), clicked);
    }

    /** A JPEG holding only an EXIF block with orientation 6 (rotate 90). */
    private static final byte[] JPEG = {
            (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
            (byte) 0xFF, (byte) 0xD9};

    /**
     * `ImageHeaderParserUtils` tries each parser in list order and must rewind the stream or
     * buffer between them. That is why the second parser still sees the JPEG header after the
     * first one has skipped ahead.
     */
    @Test
    public void imageHeaderParserUtilsAsksGlidesParsersInTurnFromTheStart() throws Exception {
        // A parser that knows nothing but reads ahead: the next one must still see the start.
        ImageHeaderParser reader = new ImageHeaderParser() {
            @Override
            public ImageType getType(InputStream is) throws java.io.IOException {
                is.skip(5);
                return ImageType.UNKNOWN;
            }

            @Override
            public ImageType getType(ByteBuffer byteBuffer) {
                byteBuffer.position(5);
                return ImageType.UNKNOWN;
            }

            @Override
            public int getOrientation(InputStream is, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool)
                    throws java.io.IOException {
                is.skip(5);
                return -1;
            }

            @Override
            public int getOrientation(ByteBuffer byteBuffer, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool) {
                byteBuffer.position(5);
                return -1;
            }
        };
        // The skipping parser comes first, so every lookup through `parsers` depends on the rewind
        // before Glide's default parser runs.
        List<ImageHeaderParser> parsers = Arrays.asList(reader, new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();
        // The same stream feeds both calls, so the type lookup must leave it at the start for the
        // orientation lookup.
        InputStream stream = new ByteArrayInputStream(JPEG);
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, stream, pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, stream, pool));
        ByteBuffer buffer = ByteBuffer.wrap(JPEG);
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, buffer));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, buffer, pool));
        // With only the unhelpful parser the result is -1, meaning no orientation found.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(Arrays.asList(reader), buffer, pool));
        // The utility restores the buffer position even though the parser moved it to 5.
        assertEquals(0, buffer.position());
        // The stream can still be read after all the earlier calls, and the lone skipping parser
        // again yields -1.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(Arrays.asList(reader), stream, pool));
        // A null stream returns UNKNOWN without any parser being asked.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
    }

    @Test
    public void dataBinderMapperHandsOnItsDependencies() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<androidx.databinding.DataBinderMapper> dependencies = mapper.collectDependencies();
        // The generated mapper lists exactly two dependency mappers, checked in order below.
        assertEquals(2, dependencies.size());
        assertTrue(dependencies.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertTrue(dependencies.get(1) instanceof com.maple.msdialog.DataBinderMapperImpl);
    }
}
