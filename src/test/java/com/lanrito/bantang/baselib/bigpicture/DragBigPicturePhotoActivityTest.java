/*
 * Opens DragBigPicturePhotoActivity the way a caller would, through its static start, then builds
 * the page from the intent that start launched, so the extras are exactly what start wrote.
 * shownPhoto finds the pager child whose Fresco controller requests the current picture, because
 * ViewPager child order does not follow item position. touch sends synthetic events to that photo
 * to check that a tap hides the overlays and that a drag either closes the page or springs back.
 */
package com.lanrito.bantang.baselib.bigpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.bigpicture.bean.CouponComment;
import com.lanrito.bantang.baselib.view.dragpohotoview.DragFrescoPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The big picture page: the comment's photos from the one tapped, the comment below; tap and drag. */
@RunWith(RobolectricTestRunner.class)
public class DragBigPicturePhotoActivityTest {

    /**
     * Three pictures; the page opens on index 1, so the indicator starts at 2/3.
     */
    private static final List<String> PICS = Arrays.asList(
            "https://img.example/c/1.jpg", "https://img.example/c/2.jpg", "https://img.example/c/3.jpg");

    private DragBigPicturePhotoActivity page;

    @Before
    public void setUp() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CouponComment comment = new CouponComment().setPics(PICS).setContent("Soft and even").setNickName("amy");
        // Index 1 is the tapped photo, and the page must open on it.
        DragBigPicturePhotoActivity.start(host, null, comment, 1, 0, new PingbackPage());
        page = Robolectric.buildActivity(DragBigPicturePhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private DragFrescoPhotoView shownPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every pager child is a DragFrescoPhotoView, and the pager also keeps the neighbours
            // of the current page, so the children have to be searched.
            DragFrescoPhotoView photo = (DragFrescoPhotoView) pager.getChildAt(i);
            if (shows(photo, PICS.get(pager.getCurrentItem()))) return photo;
        }
        throw new AssertionError("the current photo is not in the pager");
    }

    private static boolean shows(DragFrescoPhotoView photo, String url) {
        // A throwaway controller for the wanted URI, built only to compare image requests with the
        // photo's own controller.
        DraweeController wanted = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).build();
        return photo.getController() != null && photo.getController().isSameImageRequest(wanted);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are the same and x is fixed at 200; only y changes between
        // calls, so each gesture is purely vertical.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 200, y, 0));
    }

    @Test
    public void pageShowsTheGivenPhotosFromTheOneTappedWithTheComment() {
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(shownPhoto(pager), PICS.get(1)));
        // The indicator is one-based, so item 1 of three shows as 2/3.
        assertEquals("2/3", ((TextView) page.findViewById(R.id.tvIndicator)).getText().toString());

        View comment = page.findViewById(R.id.tvComment);
        assertTrue(((TextView) comment.findViewById(R.id.tvContent)).getText().toString().contains("Soft and even"));

        // Changing the page updates the indicator at once, with no looper idle in between.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) page.findViewById(R.id.tvIndicator)).getText().toString());
    }

    @Test
    public void tapHidesTheCommentAndIndicator() {
        DragFrescoPhotoView photo = shownPhoto(page.findViewById(R.id.viewpager));
        touch(photo, MotionEvent.ACTION_DOWN, 300);
        touch(photo, MotionEvent.ACTION_UP, 300);
        // The tap's effect is delayed, so fake time is advanced 350 ms before the overlays are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));

        assertFalse(page.findViewById(R.id.tvComment).isShown());
        assertFalse(page.findViewById(R.id.tvIndicator).isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void photoDraggedFarDownClosesThePage() {
        DragFrescoPhotoView photo = shownPhoto(page.findViewById(R.id.viewpager));
        touch(photo, MotionEvent.ACTION_DOWN, 100);
        // The two moves carry the photo 600 px below the press point, and the page is expected to
        // finish on release.
        touch(photo, MotionEvent.ACTION_MOVE, 400);
        touch(photo, MotionEvent.ACTION_MOVE, 700);
        touch(photo, MotionEvent.ACTION_UP, 700);

        assertTrue(page.isFinishing());
    }

    @Test
    public void shortDragSpringsBackAndThePageStays() {
        DragFrescoPhotoView photo = shownPhoto(page.findViewById(R.id.viewpager));
        touch(photo, MotionEvent.ACTION_DOWN, 100);
        // A 200 px drag, a third of the one that closes the page, is released without finishing.
        touch(photo, MotionEvent.ACTION_MOVE, 300);
        touch(photo, MotionEvent.ACTION_UP, 300);

        assertFalse(page.isFinishing());
    }
}
