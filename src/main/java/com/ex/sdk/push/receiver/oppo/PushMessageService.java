/*
 * OPPO pass-through handler built on the HeyTap compatible callback service; its one override
 * changes only the context that the superclass receives.
 */
package com.ex.sdk.push.receiver.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class PushMessageService extends CompatibleDataMessageCallbackService {
    /**
     * 处理数据透传消息，以 ApplicationContext 交给父类处理
     *
     * @param context     上下文
     * @param dataMessage 数据透传实体类
     */
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
    }

}
