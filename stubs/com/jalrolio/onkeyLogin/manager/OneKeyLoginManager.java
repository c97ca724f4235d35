/*
 * Stand-in for the one-key login library (a carrier sign-in service that signs the user in with
 * the phone's own number), which no registry serves. OneKeyLoginHelper loads it by name. Its
 * dialog hands a fresh carrier token to the listener's Success, which the SDK sends to the game
 * server as authToken; "other ways" answers fail, which opens the normal login screen.
 */
package com.jalrolio.onkeyLogin.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalrolio.common.InitListener;
import com.jalrolio.common.OneKeyInterface;

import java.util.UUID;

public class OneKeyLoginManager implements OneKeyInterface {

    private Activity activity;
    private InitListener listener;
    private AlertDialog dialog;

    public OneKeyLoginManager() {
    }

    @Override
    public void init(Activity context, InitListener listener) {
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("本机号码一键登录")
                .setMessage("使用本机号码登录，未注册的号码将自动注册")
                .setPositiveButton("一键登录", null)
                .setNegativeButton("其他方式登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.fail("other");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.fail("cancel");
                    }
                })
                .create();
        // The sign-in button leaves the dialog up until the SDK has the server's answer and calls
        // hideDialog, as a carrier's page does.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    listener.Success("onekey-" + UUID.randomUUID());
                });
            }
        });
        dialog.show();
    }

    @Override
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
