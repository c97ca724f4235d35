/*
 * Records whether the user accepted an agreement shown in a dialog that cannot be cancelled, and
 * keeps the answer in the "game" shared preferences under "agreementStatus". loginAgreementDialog
 * stores true and calls onAgree on acceptance, and ends the process on refusal. getAgreementStatus
 * reads the flag back and returns false until acceptance is recorded.
 */
package com.jalrolio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jalrolio.config.AppConfig;
import com.jalrolio.view.AgreementDialog;

public class AgreementHelp {

    private AgreementDialog mAgreementDialog;

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AgreementHelp singleton;

    private AgreementHelp() {
    }

    public static AgreementHelp getInstance() {
        if (singleton == null) {

            // The lock is taken on SdkManager.class. The inner null check stops two threads that
            // both passed the outer check from each creating an instance.
            synchronized (SdkManager.class) {

                if (singleton == null) {

                    singleton = new AgreementHelp();

				}

			}

		}

		return singleton;
	}

    /**
     * 获取是否已同意协议
     *
     * @return true或false
     */
    public boolean getAgreementStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        return prefs.getBoolean("agreementStatus", false);
    }

    public void loginAgreementDialog(final Context context, String fileName, final AgreementCallback callback) {
        final SharedPreferences prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        mAgreementDialog = new AgreementDialog(context, AppConfig.resourceId(context, "jalrolio_MyDialog", "style"), fileName, new AgreementDialog.agreeListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == AppConfig.resourceId(context, "next_button_updata", "id")) {
                    // Declining terminates the whole process.
                    System.exit(0);
                } else if (v.getId() == AppConfig.resourceId(context, "button_updata", "id")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("agreementStatus", true);  // 记录已同意协议
                    // commit writes synchronously, so getAgreementStatus already returns true by
                    // the time onAgree runs.
                    editor.commit();
                    callback.onAgree();
                    mAgreementDialog.dismiss();
                }

            }
        });
        // Not cancelable, so a back press or an outside touch cannot close it; only the two
        // buttons resolve it.
        mAgreementDialog.setCancelable(false);
        mAgreementDialog.show();
    }

    public interface AgreementCallback {
        void onAgree();
    }


}
