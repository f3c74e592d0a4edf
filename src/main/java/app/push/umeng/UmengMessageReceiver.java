/*
 * Hooks Umeng push message handling: each override first runs the SDK's default handling,
 * notifications and custom messages then have their raw payload logged, and a custom message also
 * posts an EventReflashMainUi to the default EventBus.
 */
package app.push.umeng;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.mimelio.jia.model.evenbus.EventReflashMainUi;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

public final class UmengMessageReceiver extends UmengMessageHandler {

    public UmengMessageReceiver() {
        super();
    }

    /**
     * 接收通知，用户处理UmengMessageHandler中的dealWithNotificationMessage
     */
    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        Log.i("UMengManager.Class", "notification receiver:" + msg.getRaw().toString());
    }

    /**
     * 自定义消息回调,用户处理UmengMessageHandler中的dealWithCustomMessage
     */
    @Override
    public void dealWithCustomMessage(Context context, final UMessage msg){
        super.dealWithCustomMessage(context,msg);

        Log.i("UMengManager.Class", "custom receiver:" + msg.getRaw().toString());

        // The payload is not forwarded; subscribers get an event with an empty string, the same
        // event WebSocketManager posts for socket messages.
        EventBus.getDefault().post(new EventReflashMainUi(""));
    }

    /**
     * 通知样式
     */
    @Override
    public Notification getNotification(Context context, UMessage msg){
        return super.getNotification(context,msg);
    }

}
