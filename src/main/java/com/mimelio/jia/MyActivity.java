/*
 * The "my" screen is a menu of rows that open other screens, plus a card button that shows a QR
 * code overlay and a logout row. onCreate wires each row's click listener, then starts a
 * background thread that encodes the stored user's id as a QR bitmap and passes it through
 * qrCodeHandler to the avatarImage view. The overlay qrCodeLayout starts hidden, is shown by
 * cardBtn and is hidden again by a tap on the overlay itself. Logout clears the stored user info
 * and token, removes the push alias and restarts at the login screen in a fresh task.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelio.jia.login.ForgetActivity;
import com.mimelio.jia.login.LoginActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import app.net.ToastUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * 我的
 * */

public class MyActivity extends BaseActivity {

    /**
     * Overlay that holds the QR code; only the card button makes it VISIBLE and only its own click
     * sets it back to GONE.
     */
    public RelativeLayout qrCodeLayout;
    public ImageView qrCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        setNavigationTitle("我的");
        initNavigation();

        // Despite the id avatarImage, this view receives the QR bitmap from qrCodeHandler.
        qrCodeView = (ImageView)findViewById(R.id.avatarImage);

        qrCodeLayout = (RelativeLayout)findViewById(R.id.codeLayout);
        qrCodeLayout.setVisibility(View.GONE);
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeLayout.setVisibility(View.GONE);
            }
        });

        // Sets the inherited activity field, which the logout listener and the QR thread pass to
        // the ToastUtil storage calls.
        MyActivity.this.activity = this;
        LinearLayout cardBtn = (LinearLayout)findViewById(R.id.cardBtn);
        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeLayout.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout myChildBtn = (LinearLayout)findViewById(R.id.myChildBtn);
        myChildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this,MyChildActivity.class);
                startActivity(intent);
            }
        });


        LinearLayout noticeBtn = (LinearLayout)findViewById(R.id.noticeBtn);
        noticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this,NoticeActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout buyBtn = (LinearLayout)findViewById(R.id.buyBtn);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this,BuyVipActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout schoolBtn = (LinearLayout)findViewById(R.id.schoolBtn);
        schoolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(),SchoolAdminActivity.class);
                startActivity(intent);
            }
        });



        TextView logoutBtn = (TextView)findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alias is read before the stored user info and token are set to null. It is
                // then passed to deleteAlias under the "username" alias type.
                String alias = ToastUtil.getAlias(MyActivity.this);
                ToastUtil.saveUserInfo( activity,null);
                ToastUtil.saveToken( activity,null);

                PushAgent mPushAgent = PushAgent.getInstance(MyActivity.this);
                // Alias removal runs asynchronously and its result is ignored, so the screen moves
                // on to login without waiting for it.
                mPushAgent.deleteAlias(alias, "username", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }
                });



                Intent intent = new Intent(MyActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the login screen cannot return to a logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        });


        LinearLayout changePsdBtn = (LinearLayout)findViewById(R.id.changePsdBtn);
        changePsdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(),ForgetActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout advBtn = (LinearLayout)findViewById(R.id.fadBtn);
        advBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(),FeedBackActivity.class);
                startActivity(intent);
            }
        });


        // 在子线程生成二维码图片，交给主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Building the bitmap runs off the main thread; the result goes through
                // qrCodeHandler because views may only be changed on the main thread.
                Bitmap bmp = QRCodeEncoder.syncEncodeQRCode(ToastUtil.getUserInfo(activity).getId(), ToastUtil.dpToPx(activity,200.0f));
                Message msg = qrCodeHandler.obtainMessage();
                msg.obj = bmp;
                qrCodeHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * A Handler built with no arguments binds to the looper of the thread running this field
     * initializer, which is the main thread, so handleMessage may safely touch views.
     */
    public Handler qrCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the bitmap that the worker thread put there.
            Bitmap qrBitmap = (Bitmap)msg.obj;
            qrCodeView.setImageBitmap(qrBitmap);
        }

    };




}
