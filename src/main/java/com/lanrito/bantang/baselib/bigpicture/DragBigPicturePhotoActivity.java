/*
 * Shows a review comment's photos full screen in a swipeable pager and closes when a photo is
 * dragged away or, for some comments, tapped. start and startWithCloseImg pack the comment, the
 * starting page and a close-button flag into Intent extras. onCreateInitData unpacks them into
 * fields. onCreateInitSubscribe then builds, in order, the title bar, one draggable photo view per
 * URL and the ViewPager whose adapter hands out those views. Page changes refresh an "n/total"
 * indicator, and taps toggle the overlays. Each method first asks PatchProxy, and returns at once
 * when a redirect registered in changeQuickRedirect reports the call as supported.
 */
package com.lanrito.bantang.baselib.bigpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ex.sdk.android.core.dimen.DimenValues;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.device.DisplayUtil;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.utils.span.SpanUtils;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.bigpicture.bean.CouponComment;
import com.lanrito.bantang.baselib.bigpicture.bean.CouponCommentVideo;
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity;
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil;
import com.lanrito.bantang.baselib.view.dragpohotoview.DragFrescoPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价大图
 */

public class DragBigPicturePhotoActivity extends BaseBanTangActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FixMultiViewPager viewPager;
    /**
     * One slot per entry of pics, filled by initPhotoViews; a slot stays null when its URL is
     * empty, and the adapter then builds a fresh view for that page.
     */
    private DragFrescoPhotoView[] photoViews;
    private List<String> pics;
    private CouponComment couponComment;
    /**
     * Page to open first, from the "curPosition" extra (default 0); also the index shown by the
     * first indicator update.
     */
    private int curPosition;
    private int commentPosition;
    private int statusBarHeight;
    private TextView indicatorText;
    /**
     * Last page reported by onPageSelected; it starts at 0 regardless of curPosition.
     */
    private int currentIndex;
    /**
     * When non-null, the indicator's total counts one page more than the number of pictures.
     */
    private CouponCommentVideo couponVideo;
    private ExpandableTextView commentText;
    private String content;
    private String nickName;

    private ImageView closeImage;
    private ImageView voiceOnImage;
    private ImageView voiceOffImage;

    private PingbackPage pingbackPage;
    private long startTime;
    /**
     * From the "showCloseImg" extra (default true); while false, neither initTitleBar nor
     * toggleControls ever shows the close image.
     */
    private boolean showCloseImg;

    @Override
    public void onCreateInitData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOnPauseBackRecorded(true);
        Intent intent = getIntent();
        // The page is read and reset before super.onCreateInitData() runs, so anything in that
        // call that asks setupPingbackPage() already gets the reset value.
        pingbackPage = intent.getParcelableExtra("page");
        pingbackPage = PingbackPageUtil.resetFromPage(pingbackPage, "");
        super.onCreateInitData();
        couponComment = (CouponComment) getIntent().getSerializableExtra("couponComment");
        curPosition = getIntent().getIntExtra("curPosition", 0);
        commentPosition = getIntent().getIntExtra("commentPosition", 0);
        showCloseImg = getIntent().getBooleanExtra("showCloseImg", true);

        if (couponComment != null) {
            couponVideo = couponComment.getVideo();
            content = couponComment.getContent();
            nickName = couponComment.getNickName();
            pics = couponComment.getPics();
        }
    }

    @Override
    public PingbackPage setupPingbackPage() {
        return pingbackPage;
    }

    @Override
    public void onCreateInitSubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception here is swallowed, so a failure partway leaves the remaining setup steps
        // undone rather than crashing the activity.
        try {
            setContentView(R.layout.activity_big_picture_drag_photo);
            initTitleBar();
            initPhotoViews();
            setupSlideBack();
            initViewPager();
            startTime = System.currentTimeMillis();
        } catch (Exception ignored) {
        }
    }

    private void setupSlideBack() {
        if (couponVideo != null) {
        }
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 30 dp converted to pixels becomes the title row's top margin, independent of the status
        // bar height stored on the next line.
        int with = DensityUtils.dip2px(this, 30.0F);
        statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        FrameLayout titleDiv = (FrameLayout) findViewById(R.id.flTitleDiv);
        FrameLayout.LayoutParams titleDivLp = (FrameLayout.LayoutParams) titleDiv.getLayoutParams();
        titleDivLp.topMargin = with;
        titleDiv.requestLayout();
        indicatorText = (TextView) findViewById(R.id.tvIndicator);
        closeImage = (ImageView) findViewById(R.id.imgClose);
        voiceOnImage = (ImageView) findViewById(R.id.imgVoiceOn);
        voiceOffImage = (ImageView) findViewById(R.id.imgVoiceOff);
        closeImage.setOnClickListener(this);
        voiceOnImage.setOnClickListener(this);
        voiceOffImage.setOnClickListener(this);
        commentText = (ExpandableTextView) findViewById(R.id.tvComment);
        // Comment text is bound only when there is content; the nickname is passed with an "@"
        // prefix as the second argument.
        if (!StringUtils.isEmpty(content)) {
            commentText.bindText(content, "@" + nickName);
        }
        if (showCloseImg) {
            ViewHelper.show(closeImage);
        } else {
            ViewHelper.hide(closeImage);
        }
    }

    /**
     * Builds the photo views ahead of time and shows the first indicator. For example, with 3 URLs
     * and no video at curPosition 0, the indicator reads "1/3"; with a video it reads "1/4".
     */
    private void initPhotoViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5413, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null picture list becomes empty, so the array below has length 0 and the adapter count
        // is 0.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        photoViews = new DragFrescoPhotoView[pics.size()];
        if (couponVideo == null) {
            updateIndicator(curPosition, pics.size());
        } else {
            updateIndicator(curPosition, pics.size() + 1);
        }

        // Empty URLs are skipped, leaving a null slot and a view with no tap or drag listener for
        // that page.
        for (int i = 0; i < CollectionUtils.size(pics); i++) {
            if (TextUtils.isEmpty(pics.get(i))) {
                continue;
            }
            photoViews[i] = (DragFrescoPhotoView) View.inflate(this, R.layout.page_big_picture_viewpager_item, null);
            photoViews[i].setOnTapListener(new DragFrescoPhotoView.OnTapListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTap(DragFrescoPhotoView view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5434, new Class[]{DragFrescoPhotoView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Comments flagged with isClickPicExitPage close on any tap; all others use
                    // the tap to show or hide the overlays.
                    if (couponComment != null && couponComment.isClickPicExitPage()) {
                        exitPage();
                    } else {
                        toggleControls();
                    }
                }
            });
            photoViews[i].setOnExitListener(new DragFrescoPhotoView.OnExitListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDragExit(DragFrescoPhotoView view, float dragDistanceX, float dragDistanceY, float downX, float downY) {
                    if (PatchProxy.proxy(new Object[]{view, new Float(dragDistanceX), new Float(dragDistanceY), new Float(downX), new Float(downY)}, this, changeQuickRedirect, false, 5435, new Class[]{DragFrescoPhotoView.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    exitPage();
                }
            });
        }
    }

    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager = (FixMultiViewPager) findViewById(R.id.viewpager);
        // With a video, the offscreen limit is set to pictures plus one so every page stays
        // attached; for example, 3 pictures give a limit of 4. Without a video, the pager keeps
        // its default limit.
        if (couponVideo != null) {
            if (pics != null)
                viewPager.setOffscreenPageLimit(pics.size() + 1);
        }
        setupPagerAdapter();
        // The adapter must be set first, so that this index is applied to real pages.
        viewPager.setCurrentItem(curPosition);
    }

    private void setupPagerAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5436, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
                // The count is the number of URLs, empty ones included, so it lines up with
                // photoViews and pics by index.
                return getPicCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, which is why instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 5437, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // Prebuilt views carry the tap and drag listeners; the fallback view created below
                // has neither.
                DragFrescoPhotoView frescoPhotoView = photoViews[position];
                if (frescoPhotoView == null) {
                    frescoPhotoView = new DragFrescoPhotoView(DragBigPicturePhotoActivity.this);
                }
                ViewGroup.LayoutParams wrapLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The width is forced to the screen width, and the height matches the parent.
                wrapLp.width = DimenValues.screenWidth;
                frescoPhotoView.setLayoutParams(wrapLp);
                frescoPhotoView.setImageUriByLp(pics.get(position));
                // The URL is given both to setImageUriByLp and, parsed as a Uri, to loadImage
                // together with this activity.
                frescoPhotoView.loadImage(Uri.parse(pics.get(position)), DragBigPicturePhotoActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = DimenValues.screenWidth;
                container.addView(frescoPhotoView);
                return frescoPhotoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 5438, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Removes the view stored for this index; failures such as a cleared array
                    // after onDestroy are ignored.
                    container.removeView(photoViews[position]);
                } catch (Exception e) {
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5439, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The same total rule as initPhotoViews applies here. For example, selecting
                    // position 2 with 3 pictures and a video shows "3/4".
                    currentIndex = position;
                    if (couponVideo == null) {
                        updateIndicator(position, pics.size());
                    } else {
                        updateIndicator(position, pics.size() + 1);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onResume();
            // Adds the length of the pause just ended to totalPauseDuration. This only happens
            // while isPaused is true, and pauseTime is the value stored by onPause.
            if (isPaused) {
                resumeTime = System.currentTimeMillis();
                totalPauseDuration += resumeTime - pauseTime;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onStart();
        } catch (Exception e) {
        }
    }

    private boolean isPaused;
    private long pauseTime;
    private long resumeTime;
    private long totalPauseDuration;

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Records when the page was paused, for the duration sum in onResume.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onDestroy();
            // References are dropped after super.onDestroy(), and any exception during teardown is
            // swallowed.
            if (photoViews != null) {
                photoViews = null;
            }
            if (viewPager != null) {
                viewPager = null;
            }
            releaseSlideBack();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back always goes through exitPage and its exit animation.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        exitPage();
    }

    private void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each overlay flips independently. Because the comment, close image and indicator are
        // checked separately, they can end up out of step with each other.
        if (ViewHelper.isVisible(commentText)) {
            ViewHelper.hide(commentText);
        } else {
            ViewHelper.show(commentText);
        }
        // The close image is shown only when it is hidden and showCloseImg allows it; in every
        // other case it is hidden. So with showCloseImg false, it stays hidden on every tap.
        if (!ViewHelper.isVisible(closeImage) && showCloseImg) {
            ViewHelper.show(closeImage);
        } else {
            ViewHelper.hide(closeImage);
        }
        if (ViewHelper.isVisible(indicatorText)) {
            ViewHelper.hide(indicatorText);
        } else {
            ViewHelper.show(indicatorText);
        }
    }

    private void exitPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5422, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // overridePendingTransition is called right after finish() so that this exit animation
        // replaces the default one; it pairs with the entry animation set in startWithCloseImg.
        finish();
        overridePendingTransition(R.anim.push_exit_stop, R.anim.alpha_out);
    }

    /**
     * Renders "index+1/count": the number is bold at size 15, and the slash part is at size 12.
     * For example, index 0 and count 5 give "1/5". The builder is cleared after setText has taken
     * its contents.
     */
    private void updateIndicator(int index, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(count)}, this, changeQuickRedirect, false, 5423, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (indicatorText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(SpanUtils.createTypefaceSpan(String.valueOf(index + 1), 15, 0xFFF2F2F2, Typeface.DEFAULT_BOLD));
            builder.append(SpanUtils.createSpan("/" + count, 12, 0xE6F2F2F2));
            indicatorText.setText(builder);
            builder.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5424, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.imgClose) {
            // The close button finishes directly without the custom animation pair that exitPage
            // applies.
            finish();
        } else if (v.getId() == R.id.imgVoiceOn) {
            // the voice buttons have no action
        } else if (v.getId() == R.id.imgVoiceOff) {
            // the voice buttons have no action
        }
    }

    @Override
    public void onCreateInitContent() {

    }

    @Override
    public void onCreateInitCompleted() {

    }

    /**
     * Same as startWithCloseImg with the close image shown.
     */
    public static void start(Activity activity, View view, CouponComment couponComment, int curPosition, int
            commentPosition, PingbackPage pingbackPage) {
        if (PatchProxy.proxy(new Object[]{activity, view, couponComment, new Integer(curPosition), new Integer(commentPosition), pingbackPage}, null, changeQuickRedirect, true, 5428, new Class[]{Activity.class, View.class, CouponComment.class, Integer.TYPE, Integer.TYPE, PingbackPage.class}, Void.TYPE).isSupported) {
            return;
        }
        startWithCloseImg(activity, view, couponComment, curPosition, commentPosition, pingbackPage, true);
    }

    /**
     * Returns without doing anything when activity is null. When view is given, its on-screen left
     * and top and its size are added as extras. The remaining extras are read back by
     * onCreateInitData. Launch errors are printed and not rethrown.
     */
    public static void startWithCloseImg(Activity activity, View view, CouponComment couponComment, int curPosition,
                                         int commentPosition, PingbackPage pingbackPage, boolean showCloseImg) {
        if (PatchProxy.proxy(new Object[]{activity, view, couponComment, new Integer(curPosition), new Integer(commentPosition), pingbackPage, new Byte(showCloseImg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5429, new Class[]{Activity.class, View.class, CouponComment.class, Integer.TYPE, Integer.TYPE, PingbackPage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DragBigPicturePhotoActivity.class);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            intent.putExtra("left", location[0]);
            intent.putExtra("top", location[1]);
            intent.putExtra("height", view.getHeight());
            intent.putExtra("width", view.getWidth());
        }

        try {
            intent.putExtra("page", pingbackPage);
            intent.putExtra("couponComment", couponComment);
            intent.putExtra("curPosition", curPosition);
            intent.putExtra("commentPosition", commentPosition);
            intent.putExtra("showCloseImg", showCloseImg);
            ActivityLauncher.startActivity(activity, intent);
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.push_exit_stop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backs the adapter's getCount, so the pager holds exactly one page per URL.
     */
    private int getPicCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5426, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return CollectionUtils.size(pics);
    }

    private void releaseSlideBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (couponComment != null) {
            // Elapsed time since startTime minus the summed pause time, in whole seconds. For
            // example, 12,500 ms open with 2,000 ms paused gives 10.
            long staySecond = (System.currentTimeMillis() - startTime - totalPauseDuration) / 1000;
        }
    }
}
