/*
 * Shows a bottom-anchored grid of share channels for one ShareInfo and, when a cell is tapped,
 * sends the share to WeChat friends, WeChat Moments, QQ friends, Qzone, the system browser or the
 * copy-link path. The caller sets the ShareInfo, title, interceptor and callback before the dialog
 * is first shown, because onCreate builds the grid and the title from them once. onItemClick asks
 * the optional ShareInterceptor, runs the matching share method and then dismisses, which also
 * cancels the ShareTaskHolder. Success reaches the ShareCallback in one of two ways: through
 * onResp for WeChat, after this dialog registers with WXCallbackDispatcher, or through each QQ
 * IUiListener's onComplete.
 */
package com.lanrito.bantang.baselib.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ex.android.accounts.account.weixin.ShareWeixin;
import com.ex.android.wxalipayclient.client.wx.callback.WXCallbackDispatcher;
import com.ex.android.wxalipayclient.client.wx.callback.WXCallbackListener;
import com.ex.sdk.android.core.util.UrlUtils;
import com.ex.sdk.android.core.dimen.DimenValues;
import com.ex.sdk.android.frame.dialog.BaseDialog;
import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.utils.toast.ToastUtils;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.umeng.UmengInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.share.task.ShareTaskHolder;
import com.lanrito.bantang.baselib.sns.bean.ShareChannel;
import com.lanrito.bantang.baselib.sns.bean.ShareInfo;
import com.lanrito.bantang.baselib.util.image.ImageFileHelper;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialog
        implements WXCallbackListener, DimenValues, ExRecyclerItemListener, ShareTaskHolder.TaskListener {
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever that call reports isSupported,
     * the guarded method returns at once and its own body never runs, so an edit to a method body
     * has no effect while a redirect handles that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept apart from getContext(): the toasts and the QQ launchers use this activity, while the
     * WeChat calls and the image helpers use the dialog context.
     */
    private Activity activity;
    /**
     * Read once in initView for the channel grid, then again by each share method on click. Every
     * share path returns early when it is null.
     */
    private ShareInfo shareData;                 // 分享数据
    /**
     * Built in initView over the filtered channel list; onItemClick reads the tapped channel back
     * from it by position.
     */
    private ShareDialogAdapter adapter;
    /**
     * Read only in initView, so setTitle has to come before the dialog is first created. Later
     * calls do not update titleView.
     */
    private String title;
    private String shareText = "";
    private String shareImage = "";
    /**
     * Reset to an empty string at the start of every share method. Its current value is what
     * ShareCallback.onShareSucceeded and the onResp log receive, and together with umengLabel it
     * gates the click statistics event.
     */
    private String umengEvent = "";
    private String umengLabel = "";
    /**
     * Event id used by logUmengShare; while it is empty, no share event is recorded.
     */
    private String umengKey = "";
    private int mode;
    /**
     * When true, onCreate creates shareHelper right after the views; otherwise initShareHelper has
     * to be called separately.
     */
    private boolean autoInitHelper = true;

    /**
     * Created by initShareHelper with this dialog as its listener. dismiss cancels it and does
     * nothing with it while it is null.
     */
    private ShareTaskHolder shareHelper;

    private TextView titleView;

    /**
     * Checked only in onResp, so it affects WeChat results alone; the QQ listeners always show
     * their own success toast.
     */
    private boolean showSuccessToast = false;    //是否显示分享成功的Toast

    /**
     * 控制分享是否拦截的接口
     */
    public interface ShareInterceptor {
        /**
         * 返回 true 是拦截掉
         *
         * @param channel 分享渠道
         * @return 是否需要拦截
         */
        boolean shouldIntercept(String channel);
    }

    /**
     * 分享回调
     */
    public interface ShareCallback {
        /**
         * Called from notifyShareSuccess with whatever umengEvent holds at that moment, not with a
         * fixed channel name.
         */
        void onShareSucceeded(String channel);
    }

    /**
     * Optional; isIntercepted treats null as "never intercept".
     */
    private ShareInterceptor interceptor;
    /**
     * Optional; notifyShareSuccess skips it when it is null.
     */
    private ShareCallback callback;

    public ShareDialog(Activity activity) {
        // Uses the push-from-bottom dialog style; onCreate also anchors the window to the bottom
        // at full width.
        super(activity, R.style.jzyd_theme_dialog_push_btm);
        this.activity = activity;
    }

    /**
     * 设置分享数据
     *
     * @param shareInfo 分享数据
     */
    public void setShareInfo(ShareInfo shareInfo) {
        // Stored by reference. initView removes the Weibo entries from the list that getChannels
        // returns, and the share methods read this object again on every click, so it must be set
        // before show.
        this.shareData = shareInfo;
    }

    /**
     * 设置控制分享是否要拦截的接口
     *
     * @param interceptor 拦截器
     */
    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 设置分享后的回调
     *
     * @param callback 回调
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a redirect supports this call, all the setup below is skipped, including
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6360, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView calls findViewById. The window is then pinned
        // to the bottom edge, full width and as tall as its content.
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // initView runs before the helper is made and reads shareData and title as they stand at
        // this moment.
        initView();
        if (autoInitHelper) {
            initShareHelper();
        }
    }

    /**
     * Adds only the guard around the standard show; Dialog runs onCreate during the first show.
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6361, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6362, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        // The dialog closes first, and then any tasks held by shareHelper are cancelled. Every
        // click path in onItemClick ends in dismiss, so every click also stops those tasks.
        super.dismiss();
        if (shareHelper != null) {
            shareHelper.cancel();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6363, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        // A null shareData gives a null list, which the adapter and the size call below receive as
        // it is.
        List<ShareChannel> channels = (shareData == null) ? null : shareData.getChannels();
        // Removes each entry whose isWeibo() is true through the iterator, which avoids a
        // ConcurrentModificationException. Null entries are kept, and tapping one later only
        // dismisses the dialog.
        if (!CollectionUtils.isEmpty((Collection<?>) channels)) {
            Iterator<ShareChannel> it = channels.iterator();
            while (it.hasNext()) {
                ShareChannel channel = it.next();
                if (channel != null && channel.isWeibo()) {
                    it.remove();
                }
            }
        }

        // 适配器
        adapter = new ShareDialogAdapter(channels);
        adapter.setItemListener(this);

        // 组件
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        // A blank title becomes an empty string.
        titleView.setText(StringUtils.isBlank(title) ? "" : title);

        // 动态设置分享类型
        ExRecyclerView listView = (ExRecyclerView) findViewById(R.id.xrv);
        int itemCount = CollectionUtils.size((Collection<?>) channels);
        // The column count follows the channel count up to four. For example, 0 items give max(1,
        // 0 % 4) = 1 column, 3 items give 3 columns, and 6 items give 4 columns over two rows. The
        // % 4 never changes a value below 4.
        int spanCount = Math.max(1, itemCount < 4 ? itemCount % 4 : 4);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化分享相关的辅助类
     */
    public void initShareHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6364, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        // Creates a new holder on each call, registers this dialog as its listener, then resets
        // it.
        shareHelper = new ShareTaskHolder();
        shareHelper.setListener(this);
        shareHelper.reset();
    }

    /**
     * Incoming WeChat requests are ignored; only onResp is acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int viewType,
                            View view, int position, int subPosition, int action, Intent data, Object extData) {
        if (PatchProxy.proxy(new Object[]{adapter, holder, new Integer(viewType), view, new Integer(position), new
                Integer(subPosition), new Integer(action), data, extData}, this, changeQuickRedirect, false, 6365, new
                Class[]{RecyclerView.Adapter.class, RecyclerView.ViewHolder.class, Integer.TYPE, View.class, Integer
                .TYPE, Integer.TYPE, Integer.TYPE, Intent.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Looks the channel up by adapter position. A null channel, such as a null entry kept by
        // initView, only closes the dialog.
        ShareChannel channel = this.adapter.getItem(position);
        if (channel == null) {
            dismiss();
            return;
        }

        // 分享到微信
        if ("weixinfriends".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                shareToWeixinFriends();
            }
        }

        // 分享到朋友圈
        else if ("friendscircle".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                shareToFriendsCircle();
            }
        }

        // 分享到QQ好友
        else if ("qqfriends".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                shareToQqFriends();
            }
        }

        // 分享到QQ空间
        else if ("qqzone".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                shareToQqZone();
            }
        }

        // 在系统浏览器打开
        else if ("browser".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                openInBrowser();
            }
        }

        else if ("".equals(channel.getChannel())) {
            // An empty channel id resets umengEvent and consults the interceptor, whose answer is
            // ignored here, then releases the share data. Ids that match no branch fall straight
            // through to the statistics step.
            umengEvent = "";
            isIntercepted(channel.getChannel());
            releaseShareData();
        }
        // 拷贝链接
        else if ("copy_url".equals(channel.getChannel())) {
            if (!isIntercepted(channel.getChannel())) {
                copyUrl();
            }
        }

        // 统计
        if (!StringUtils.isEmpty(umengEvent) && !StringUtils.isEmpty(umengLabel)) {
            UmengInit.onEvent(getContext(), umengLabel, umengEvent);
        }
        // Every non-null path ends here, so the dialog closes right after launching. WeChat and QQ
        // results arrive through onResp or the IUiListener callbacks, which can fire after the
        // dialog has closed.
        dismiss();
    }

    /**
     * 处理拷贝链接渠道，仅释放分享数据
     */
    private void copyUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }
        releaseShareData();
    }

    /**
     * 分享到微信好友
     */
    public void shareToWeixinFriends() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }

        // Reset before launching, so a later onResp and the ShareCallback see an empty value for
        // this share.
        umengEvent = "";

        // 准备数据，包括标题、描述，需要加参数到分享的URL上去等
        String title = shareData.getTitle();
        String description = shareData.getContent();
        // Tags the link with channel=weixinfriends; only the link-card branch below uses it.
        String link = UrlUtils.appendQueryParam(shareData.getLinkUrl(), "channel", "weixinfriends");
        String imageUrl = shareData.getPicUrl();

        // Image-only share when the data is clickable or type one. A value starting with "http" is
        // first downloaded by ImageSaver and shared from its callback with the saved path; any
        // other value is passed on as a local path.
        if (shareData.isClickable() || shareData.isTypeOne()) {
            if (imageUrl.startsWith("http")) {
                ImageSaver imageSaver = new ImageSaver();
                imageSaver.setCallback(new ImageSaver.Callback() {
                    @Override
                    public void onSaved(String path) {
                        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6390, new
                                Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A blank saved path means no file was produced, so a toast is shown
                        // instead of a share.
                        if (!StringUtils.isBlank(path)) {
                            ShareWeixin.shareImageToFriend(getContext(), "", path);
                        } else {
                            ToastUtils.showText(activity, "");
                        }
                    }
                });
                imageSaver.downloadImage(imageUrl);
            } else {
                ShareWeixin.shareImageToFriend(getContext(), "", imageUrl);
            }
        } else if (shareData.isTypeTwo()) {
            ImageSaver imageSaver = new ImageSaver();
            imageSaver.setCallback(new ImageSaver.Callback() {
                @Override
                public void onSaved(String path) {
                    if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6393, new
                            Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    File saveFile = ImageFileHelper.createImageFile(getContext(), shareData.getBody(), path, shareData.getTag());
                    if (saveFile != null) {
                        ShareWeixin.shareImageToFriend(getContext(), "", saveFile.getAbsolutePath());
                    } else {
                        ToastUtils.showText(activity, "");
                    }
                }
            });
            imageSaver.downloadImage(shareData.getSummary());
        } else {
            // Any other data is sent as a link card built from the tagged link, the title, the
            // description and picUrl.
            ShareWeixin.shareWeixinFriend(getContext(), "", imageUrl, link, title, description);
        }

        // Registers this dialog so that WXCallbackDispatcher delivers the WeChat result to onResp.
        // This happens on every WeChat path, including those still waiting on a download.
        WXCallbackDispatcher.getInstance().registerObserver(this);

        // The in-progress toast and the release of share data happen right after the launch or the
        // start of the download, not after the share finishes.
        ToastUtils.showTextRes(activity, R.string.toast_share_ing);
        releaseShareData();
    }

    /**
     * 分享到朋友圈
     */
    public void shareToFriendsCircle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }

        umengEvent = "";

        // 准备数据，包括标题、描述，需要加参数到分享的URL上去等
        String title = shareData.getTitle();
        String description = shareData.getContent();
        // Tags the Moments link with channel=friendscircle for the link-card branch.
        String link = UrlUtils.appendQueryParam(shareData.getLinkUrl(), "channel", "friendscircle");
        String imageUrl = shareData.getPicUrl();

        // Same split as shareToWeixinFriends, but the image-only case is chosen by isTypeOne() or
        // isVisible() instead of isClickable(), and every share goes to the timeline.
        if (shareData.isTypeOne() || shareData.isVisible()) {
            if (imageUrl.startsWith("http")) {
                ImageSaver imageSaver = new ImageSaver();
                imageSaver.setCallback(new ImageSaver.Callback() {
                    @Override
                    public void onSaved(String path) {
                        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6394, new
                                Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!StringUtils.isBlank(path)) {
                            ShareWeixin.shareImageToTimeline(getContext(), "", path);
                        } else {
                            ToastUtils.showText(activity, "");
                        }
                    }
                });
                imageSaver.downloadImage(imageUrl);
            } else {
                ShareWeixin.shareImageToTimeline(getContext(), "", imageUrl);
            }
        } else if (shareData.isTypeTwo()) {
            ImageSaver imageSaver = new ImageSaver();
            imageSaver.setCallback(new ImageSaver.Callback() {
                @Override
                public void onSaved(String path) {
                    if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6395, new
                            Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    File saveFile = ImageFileHelper.createImageFile(getContext(), shareData.getBody(), path, shareData.getTag());
                    if (saveFile != null) {
                        ShareWeixin.shareImageToTimeline(getContext(), "", saveFile.getAbsolutePath());
                    } else {
                        ToastUtils.showText(activity, "");
                    }
                }
            });
            imageSaver.downloadImage(shareData.getSummary());
        } else {
            // Link card posted to the timeline with the tagged link, title, description and
            // picUrl.
            ShareWeixin.shareWeixinQuan(getContext(), "", imageUrl, link, title, description);
        }

        WXCallbackDispatcher.getInstance().registerObserver(this);
        ToastUtils.showTextRes(activity, R.string.toast_share_ing);
        releaseShareData();
    }

    /**
     * 在系统浏览器里打开
     */
    private void openInBrowser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }
        // The link is opened untagged and umengEvent is left unchanged. Any exception while
        // parsing or launching is printed and swallowed, so onItemClick still goes on to dismiss.
        String url = shareData.getLinkUrl();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityLauncher.startActivity(getContext(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 分享到QQ好友
     */
    public void shareToQqFriends() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }

        umengEvent = "";

        // The app name stands in for a blank title and is reused as the caption of image-only
        // shares.
        String appName = getContext().getResources().getString(R.string.app_name);
        String shareTitle = StringUtils.isBlank(shareData.getTitle()) ? appName : shareData.getTitle();
        String shareSummary = shareData.getContent();

        // 分享图片
        if (StringUtils.isEmpty(shareData.getPicUrl())) {
            // With no picture URL, the share is a link card that uses the app icon file from
            // ShareDialogUtil, with isAppImage set to true.
            shareQqFriends(shareTitle, shareSummary, true, ShareDialogUtil.getAppIconFilePath(getContext()));
        } else {
            String picUrl = shareData.getPicUrl();

            // Type one sends only the picture. Remote values starting with "http" are downloaded
            // first and shared from the callback; other values are used as local paths.
            if (shareData.isTypeOne()) {
                if (picUrl.startsWith("http")) {
                    ImageSaver imageSaver = new ImageSaver();
                    imageSaver.setCallback(new ImageSaver.Callback() {
                        @Override
                        public void onSaved(String path) {
                            if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6396, new
                                    Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (!StringUtils.isBlank(path)) {
                                shareQqFriendsImage(path, appName);
                            } else {
                                ToastUtils.showText(activity, "");
                            }
                        }
                    });
                    imageSaver.downloadImage(picUrl);
                } else {
                    shareQqFriendsImage(picUrl, appName);
                }
            } else {
                // Any other type sends a link card with picUrl as its image and isAppImage set to
                // false.
                shareQqFriends(shareTitle, shareSummary, false, picUrl);
            }
        }
        // Runs right after launching, before any IUiListener callback.
        releaseShareData();
    }

    /**
     * 转发图文链接到QQ好友
     *
     * @param message    分享内容
     * @param summary    分享描述
     * @param isAppImage 是否应用Logo图片
     * @param imagePath  分享图片本地缓存路径
     */
    private void shareQqFriends(String message, String summary, boolean isAppImage, String imagePath) {
        if (PatchProxy.proxy(new Object[]{message, summary, new Byte(isAppImage ? (byte) 1 : 0), imagePath},
                this, changeQuickRedirect, false, 6372, new Class[]{String.class, String.class, Boolean.TYPE, String
                .class}, Void.TYPE).isSupported) {
            return;
        }

        umengEvent = "";

        // Final so the listener can log the link tagged with channel=qqfriends when the share
        // completes.
        final String link = UrlUtils.appendQueryParam(shareData.getLinkUrl(), "channel", "qqfriends");
        // QQ results come back through this listener: an error shows a failure toast, a cancel
        // does nothing, and completion toasts, notifies the ShareCallback and logs "qqfriends".
        QqShareLauncher.shareToQq(activity, "", message, summary, link, imagePath, isAppImage, new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6397, new Class[]{UiError
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_failed);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(final Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6398, new Class[]{Object
                        .class}, Void.TYPE).isSupported) {
                    return;
                }

                ToastUtils.showTextRes(activity, R.string.toast_share_success);
                notifyShareSuccess();
                logUmengShare("qqfriends", link);
            }
        });
    }

    /**
     * 转发图片到QQ好友
     *
     * @param image   图片
     * @param appName 应用程序名称
     */
    private void shareQqFriendsImage(String image, final String appName) {
        if (PatchProxy.proxy(new Object[]{image, appName}, this, changeQuickRedirect, false, 6373, new Class[]{String
                .class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Image-only QQ share with the app name as its caption. On success, the image path is
        // handed to logUmengShare where the link would otherwise go.
        QqShareLauncher.shareImageToQq(activity, "", appName, image, "", new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(final Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6399, new Class[]{Object
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_success);
                notifyShareSuccess();
                logUmengShare("qqfriends", image);
            }

            @Override
            public void onError(UiError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6400, new Class[]{UiError
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_failed);
            }
        });
    }

    /***
     * 分享到QZone
     */
    public void shareToQqZone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData == null) {
            return;
        }

        umengEvent = "";

        // Follows shareToQqFriends step for step but sends to Qzone. Note that shareQqZoneImage
        // takes appName first and the path second.
        String appName = getContext().getResources().getString(R.string.app_name);
        String shareTitle = StringUtils.isBlank(shareData.getTitle()) ? appName : shareData.getTitle();
        String shareSummary = shareData.getContent();

        // 分享图片
        if (StringUtils.isEmpty(shareData.getPicUrl())) {
            // No picture URL gives a Qzone link card with the app icon file and isAppImage set to
            // true.
            shareQqZone(shareTitle, shareSummary, true, ShareDialogUtil.getAppIconFilePath(getContext()));
        } else {
            String picUrl = shareData.getPicUrl();

            if (shareData.isTypeOne()) {
                if (picUrl.startsWith("http")) {
                    ImageSaver imageSaver = new ImageSaver();
                    imageSaver.setCallback(new ImageSaver.Callback() {
                        @Override
                        public void onSaved(String path) {
                            if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6401, new
                                    Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (!StringUtils.isBlank(path)) {
                                shareQqZoneImage(appName, path);
                            } else {
                                ToastUtils.showText(activity, "");
                            }
                        }
                    });
                    imageSaver.downloadImage(picUrl);
                } else {
                    shareQqZoneImage(appName, picUrl);
                }
            } else {
                // Non-type-one data with a picture goes out as a Qzone link card using picUrl.
                shareQqZone(shareTitle, shareSummary, false, picUrl);
            }
        }
        releaseShareData();
    }

    /**
     * 转发图文链接到QQ空间
     *
     * @param message    分享内容
     * @param summary    分享描述
     * @param isAppImage 是否应用Logo图片
     * @param imagePath  分享图片本地缓存路径
     */
    private void shareQqZone(String message, String summary, boolean isAppImage, String imagePath) {
        if (PatchProxy.proxy(new Object[]{message, summary, new Byte(isAppImage ? (byte) 1 : 0), imagePath},
                this, changeQuickRedirect, false, 6375, new Class[]{String.class, String.class, Boolean.TYPE, String
                .class}, Void.TYPE).isSupported) {
            return;
        }

        umengEvent = "";

        // Final so that onComplete can log the Qzone link tagged with channel=qqzone.
        final String link = UrlUtils.appendQueryParam(shareData.getLinkUrl(), "channel", "qqzone");
        // An error shows a failure toast, a cancel does nothing, and completion toasts, notifies
        // the ShareCallback and logs "qqzone".
        QqShareLauncher.shareToQzone(activity, "", message, summary, link, imagePath, isAppImage, new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6402, new Class[]{UiError
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_failed);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(final Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6403, new Class[]{Object
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_success);
                notifyShareSuccess();
                logUmengShare("qqzone", link);
            }
        });
    }

    /**
     * 转发图片到QQ空间
     *
     * @param appName   应用程序名称
     * @param imagePath 图片路径
     */
    private void shareQqZoneImage(String appName, final String imagePath) {
        if (PatchProxy.proxy(new Object[]{appName, imagePath}, this, changeQuickRedirect, false, 6376, new Class[]{String
                .class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The tagged link is built only so that onComplete can log it; the image share call does
        // not receive it.
        final String link = UrlUtils.appendQueryParam(shareData.getLinkUrl(), "channel", "qqzone");
        // Sends the image through the flagged QQ image launcher, with appName as its caption.
        QqShareLauncher.shareImageToQqWithFlag(activity, "", appName, imagePath, "", new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6391, new Class[]{UiError
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_failed);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(final Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6392, new Class[]{Object
                        .class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showTextRes(activity, R.string.toast_share_success);
                notifyShareSuccess();
                logUmengShare("qqzone", link);
            }
        });
    }

    /**
     * 释放share_data
     */
    private void releaseShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6377, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData != null) {
            shareData.getKey();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 6378, new Class[]{BaseResp.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only ERR_OK counts as success. A null response or any other code, such as a user cancel,
        // is ignored without a toast.
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 分享成功通知
            if (showSuccessToast) {
                ToastUtils.showTextRes(activity, R.string.toast_share_success);
            }
            // Logs umengEvent as the channel, with the link as key, or an empty key when shareData
            // is null.
            logUmengShare(umengEvent, shareData != null ? shareData.getLinkUrl() : "");
            // 通知分享成功
            notifyShareSuccess();
        }
    }

    /**
     * 通知分享成功
     */
    private void notifyShareSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from onResp and from each QQ onComplete. The callback runs first with the
        // current umengEvent, and clearShareData follows.
        if (callback != null) {
            callback.onShareSucceeded(umengEvent);
        }
        clearShareData();
    }

    /**
     * 清除分享数据
     */
    private void clearShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareData != null) {
            shareData.getKey();
        }
    }

    /**
     * 统计分享
     *
     * @param channel 渠道
     * @param key     未参与统计
     */
    private void logUmengShare(String channel, String key) {
        if (PatchProxy.proxy(new Object[]{channel, key}, this, changeQuickRedirect, false, 6381, new Class[]{String
                .class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // umengKey serves as the event id and channel as its value; the key argument is not sent.
        if (!StringUtils.isEmpty(umengKey)) {
            UmengInit.onEvent(getContext(), umengKey, channel);
        }
    }

    /**
     * 分享是否被拦截
     *
     * @param channel 分享平台
     * @return true：拦截掉，不分享；false：不拦截。
     */
    private boolean isIntercepted(String channel) {
        // Here the guard can replace the answer: a supported redirect returns its own Boolean
        // instead of asking the interceptor.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 6384,
                new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no interceptor set, every channel goes through.
        if (interceptor == null) {
            return false;
        }
        return interceptor.shouldIntercept(channel);
    }

}
