/*
 * Subclasses the JPush JCommonService and adds no behaviour of its own.
 */
package com.ex.sdk.push.receiver.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushCoreService extends JCommonService {
}
