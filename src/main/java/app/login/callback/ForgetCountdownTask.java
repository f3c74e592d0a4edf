/*
 * Blocking one-minute countdown, to be run off the UI thread: ForgetActivity's handler gets a
 * what=100 Message with the seconds left each second, then an empty what=101.
 */
package app.login.callback;

import android.os.Message;

import com.mimelio.jia.login.ForgetActivity;

public class ForgetCountdownTask implements Runnable{
    public final ForgetActivity activity;

    public ForgetCountdownTask(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 60 down to 0 inclusive gives 61 messages, about 61 seconds in all.
        for (int seconds = 60; seconds >= 0; seconds--) {

            Message message = new Message();
            message.what = 100;
            message.obj = "等待" + seconds + "秒";
            activity.handler.sendMessage(message);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.handler.sendEmptyMessage(101);
    }

}
