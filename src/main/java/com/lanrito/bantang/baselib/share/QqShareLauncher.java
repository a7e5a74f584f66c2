package com.lanrito.bantang.baselib.share;

import android.app.Activity;
import android.os.Bundle;

import com.ex.sdk.java.utils.text.StringUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareLauncher {

    /**
     * 分享图文到qq
     * @param targetActivity  当前Activity
     * @param targetAppId     应用在手Q互联平台上的应用appId
     * @param title           标题
     * @param summary         摘要
     * @param targetUrl       跳转链接
     * @param targetImageUrl  图片的URL地址
     * @param isImageLocalUrl 所加载的图片是否是本地地址
     * @param listener 回调
     */
    public static void shareToQq(Activity targetActivity, String targetAppId, String title, String summary,
                                 String targetUrl, String targetImageUrl, boolean isImageLocalUrl, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(targetAppId, targetActivity);
        QQShare qqShare = new QQShare(targetActivity, tencent.getQQToken());
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", title);
        params.putString("summary", summary);
        //跳转链接
        params.putString("targetUrl", targetUrl);
        //分享图片url
        if (isImageLocalUrl) {
            params.putString("imageLocalUrl", StringUtils.nullToEmpty(targetImageUrl));
        } else {
            params.putString("imageUrl", StringUtils.nullToEmpty(targetImageUrl));
        }

        qqShare.shareToQQ(targetActivity, params, listener);
    }

    /**
     * 分享图片到qq
     * @param targetActivity        当前Activity
     * @param targetAppId           应用在手Q互联平台上的应用appId
     * @param appName               应用名称
     * @param targetImageUrlLocal   图片的本地地址
     * @param summary               摘要
     * @param listener 回调
     */
    public static void shareImageToQq(Activity targetActivity, String targetAppId,String appName,
                                      String targetImageUrlLocal, String summary, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(targetAppId, targetActivity);
        QQShare qqShare = new QQShare(targetActivity, tencent.getQQToken());
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 5);
        //本地分享图片url
        params.putString("imageLocalUrl", targetImageUrlLocal);
        //应用名称
        params.putString("appName", StringUtils.nullToEmpty(appName));
        //摘要
        params.putString("summary", StringUtils.nullToEmpty(summary));

        qqShare.shareToQQ(targetActivity, params, listener);
    }

    /**
     * 分享到qq空间
     * @param targetActivity    当前Activity
     * @param targetAppId       应用在手Q互联平台上的应用appId
     * @param title             标题
     * @param summary           摘要
     * @param targetUrl         跳转链接
     * @param targetImageUrl    图片的URL地址
     * @param isImageLocalUrl   所加载的图片是否是本地地址
     * @param listener 回调
     */
    public static void shareToQzone(Activity targetActivity, String targetAppId, String title, String summary,
                                    String targetUrl, String targetImageUrl, boolean isImageLocalUrl, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(targetAppId, targetActivity);
        QzoneShare qzShare = new QzoneShare(targetActivity, tencent.getQQToken());

        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", title);
        params.putString("summary", summary);
        //分享图片url
        if(isImageLocalUrl){
            params.putString("imageLocalUrl", StringUtils.nullToEmpty(targetImageUrl));
        }else {
            params.putString("imageUrl", StringUtils.nullToEmpty(targetImageUrl));
        }
        //跳转链接
        params.putString("targetUrl", targetUrl);
        ArrayList<String> images = new ArrayList<String>();
        images.add(targetImageUrl);
        params.putStringArrayList("imageUrl", images);
        qzShare.shareToQzone(targetActivity, params, listener);
    }


    /** 分享图片到qq，附带 cflag 标记
     * @param targetActivity        当前Activity
     * @param targetAppId           应用在手Q互联平台上的应用appId
     * @param appName               应用名称
     * @param targetImageUrlLocal   图片的本地地址
     * @param summary               摘要
     * @param listener  回调
     */
    public static void shareImageToQqWithFlag(Activity targetActivity, String targetAppId,String appName,
                                      String targetImageUrlLocal, String summary, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(targetAppId, targetActivity);
        QQShare qqShare = new QQShare(targetActivity, tencent.getQQToken());
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 5);
        //本地分享图片url
        params.putString("imageLocalUrl", targetImageUrlLocal);
        //应用名称
        params.putString("appName", StringUtils.nullToEmpty(appName));
        //摘要
        params.putString("summary", StringUtils.nullToEmpty(summary));
        params.putInt("cflag", 1);
        qqShare.shareToQQ(targetActivity, params, listener);
    }
}
