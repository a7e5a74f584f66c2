/*
 * Receives OPPO data messages through the HeyTap callback service and passes each one, unchanged,
 * on to the superclass handling.
 */
package com.ex.sdk.push.receiver.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {

        super.processMessage(context, dataMessage);
    }
}
