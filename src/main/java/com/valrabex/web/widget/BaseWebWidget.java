/*
 * Hosts a web view obtained from a WebDelegate inside a FrameLayout, with a 2dp progress bar drawn
 * over it, and forwards lifecycle calls to the delegate. createView builds the container, creates
 * the delegate on first use, then attaches the web view and adds the progress bar. The event
 * listener it registers drives the progress bar from page-start, progress and page-finish events,
 * and copies page titles to an optional title view. A long press on an image opens
 * SaveImageDialog, whose save action passes the page URL and image path to ImageSaver. Downloads
 * go to a DownloadCallback if one is set, otherwise to an ACTION_VIEW intent.
 */
package com.valrabex.web.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.utils.toast.ToastUtils;
import com.ex.sdk.android.view.LayoutParamsUtil;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.core.InflatedWidget;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.valrabex.web.base.ExWebView;
import com.valrabex.web.base.WebLifecycleListener;
import com.valrabex.web.base.WebViewEventListener;
import com.valrabex.web.utils.ImageSaver;
import com.valrabex.web.view.SaveImageDialog;
import com.valrabex.web.view.WebProgress;

public class BaseWebWidget extends InflatedWidget implements WebLifecycleListener
{
    private static final String EMPTY_TEXT = "";

    private FrameLayout container;
    private ExWebView webView;

    /**
     * Created only in createView, so loadUrl, loadUrlInner and handleActivityResult depend on
     * createView having run. The lifecycle methods skip the delegate while it is null.
     */
    private WebDelegate delegate;
    private WebProgress progressBar;

    private DownloadCallback downloadCallback;

    private TextView titleView;



    public BaseWebWidget(Activity activity)
    {
        super(activity);
    }

    @Override
    public View createView(Activity activity, ViewGroup rootView, Object... objects)
    {
        // 创建容器
        container = new FrameLayout(activity);

        // An existing delegate is kept if createView runs again.
        if (delegate == null)
        {
            delegate = new WebDelegate(activity);
        }

        attachWebView(container);
        addProgressBar(container);

        return container;
    }

    @Override
    public void onResume()
    {
        if (delegate != null)
        {
            delegate.onResume();
        }
    }

    @Override
    public void onPause()
    {
        if (delegate != null)
        {
            delegate.onPause();
        }
    }

    @Override
    public void onDestroy()
    {
        // 退出销毁流程
        if (delegate != null)
        {
            delegate.onDestroy();
        }
    }

    private void attachWebView(FrameLayout container)
    {
        // 获取webView
        webView = delegate.getWebView();
        // A view that already has a parent cannot be added to another one. Clearing the old parent
        // with removeAllViews detaches the web view first, along with any siblings it had there.
        ViewGroup webContainer = (ViewGroup) webView.getParent();
        if (webContainer != null)
        {
            webContainer.removeAllViews();
        }

        // 加入容器
        container.addView(webView, LayoutParamsUtil.createFullParams());

        // 设置下载监听器
        webView.setDownloadListener(createDownloadListener());

        // Must run after webView is assigned above; bindLongImageClick ignores a null view.
        bindLongImageClick(webView);

        delegate.setWebListener(new WebViewEventListener()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                return false;
            }

            // Page start, progress and finish feed the progress bar; titles reach the screen only
            // if a view was set through setTitleView.
            @Override
            public void onPageStarted(WebView view, String url)
            {
                startProgress();
            }

            @Override
            public void onLoadResource(WebView view, String resUrl)
            {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                if (titleView != null)
                {
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                stopProgress();
            }
        });


    }

    private void bindLongImageClick(ExWebView webView)
    {
        if (webView != null)
        {
            // The listener receives the pressed image's path, and the lambda hands it to the
            // dialog's save action.
            webView.setOnLongImageClickListener(imagePath -> showSaveImageDialog(imagePath));
        }
    }

    /**
     * Builds a new dialog for each long press. Save starts saving the image and then dismisses the
     * dialog, while close only dismisses it.
     */
    private void showSaveImageDialog(String imagePath)
    {
        SaveImageDialog dialog = new SaveImageDialog(getActivity());
        dialog.setListener(new SaveImageDialog.OnSaveImageListener()
        {

            @Override
            public void onSaveImage()
            {
                saveImage(imagePath);
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onClose()
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void onSaveResult(boolean isSuccess){
        ToastUtils.show(getActivity(), isSuccess ? "" : "");
    }

    public void saveImage(String imagePath)
    {
        // ImageSaver gets the activity, the current page URL and the image path; its boolean
        // result is passed to onSaveResult.
        ImageSaver.saveImage(getActivity(), getCurrentUrl(), imagePath, saved -> onSaveResult(saved));
    }


    private void addProgressBar(FrameLayout container)
    {
        progressBar = new WebProgress(getActivity());
        // Added after the web view, so the bar is drawn on top of it; its height is 2dp converted
        // to pixels.
        container.addView(progressBar, LayoutParamsUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 2)));
    }

    public ExWebView getWebView()
    {
        return webView;
    }

    public WebDelegate getDelegate()
    {
        return delegate;
    }

    public void loadUrl(String url)
    {
        delegate.loadUrl(url);
    }

    public void loadUrlInner(String url)
    {
        delegate.loadUrl(url);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        delegate.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on every page start, so the bar is shown again after stopProgress has hidden it.
     */
    public void startProgress()
    {
        progressBar.setColor("", "");
        progressBar.show();
    }

    public void stopProgress()
    {
        // Hides the bar only while it is visible, so a finish event that arrives after it is
        // already hidden changes nothing.
        if (ViewHelper.isVisible(progressBar))
        {
            progressBar.hide();
        }
    }

    public void updateProgress(int progress)
    {
        progressBar.setProgress(progress);
    }

    public void setTitleView(TextView titleView)
    {
        this.titleView = titleView;
    }

    private DownloadListener createDownloadListener()
    {
        return new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength)
            {
                // 单独实现下载回调
                if (downloadCallback != null)
                {
                    downloadCallback.onDownload(url, useragent, contentDisposition, mimetype, contentLength);
                } else // 采用默认实现
                {
                    // Default handling: an empty URL or a missing activity is ignored; otherwise
                    // the URL is handed to whatever app handles ACTION_VIEW for it.
                    if (!TextUtils.isEmpty(url) && getActivity() != null)
                    {
                        try
                        {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ActivityLauncher.startActivity(getActivity(), intent);
                        } catch (Exception e)
                        {
                            // Exceptions from parsing the URL or launching the activity are caught
                            // here; the stack trace is printed only when debug logging is on.
                            if (Logger.isDebug())
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the web view's current URL, falls back to its original URL when that is empty, and
     * returns an empty string when there is no web view. For example, if getUrl returns null and
     * getOriginalUrl returns a page address, that address is returned.
     */
    public String getCurrentUrl()
    {
        String url = EMPTY_TEXT;

        if (StringUtils.isEmpty(url) && webView != null)
        {
            url = webView.getUrl();
        }

        // 当前地址为空时回退到原始地址
        if (StringUtils.isEmpty(url))
        {
            url = webView != null ? webView.getOriginalUrl() : EMPTY_TEXT;
        }

        return url;
    }

    /**
     * Implementations receive the web view's download arguments unchanged: the URL, user agent,
     * content disposition, MIME type and content length.
     */
    public interface DownloadCallback
    {
        void onDownload(String url, String useragent, String contentDisposition, String mimetype, long contentLength);
    }
}
