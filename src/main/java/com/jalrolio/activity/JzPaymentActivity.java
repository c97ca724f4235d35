/*
 * Shows a payment method picker for one order and runs the payment flow through the PayRequest
 * singleton, passing this activity's handler so replies come back as messages. onCreate copies the
 * PaymentInfo extra into fields, builds the views, then sends the first request; a code 6 message
 * carries the PayConfig whose list fills the grid. Tapping a grid item resends all order fields
 * with a pay target and that item's paychar. Code 8 stores AppConfig.billno and opens
 * JzPaywebActivity, and onDestroy later uses that bill number to check the payment. Every closing
 * path reports "close" to JzApi.handler.
 */
package com.jalrolio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolio.adapter.PaymethodAdapter;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;
import com.jalrolio.model.PayData;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.sdk.PayRequest;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.AntiAddictDialog;
import com.jalrolio.view.ResultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择支付类型
 */

public class JzPaymentActivity extends JzBaseActivity {
    private ImageView mIvback;
    private TextView mQusername;
    private TextView mQmoeny;
    private TextView mQqq;
    /**
     * These order fields are filled from PaymentInfo in initData and passed unchanged to every
     * handleData call; serverName is never assigned in this class, so it is always sent empty.
     */
    public String appKey = "";
    public String agent = "";
    public String serverId = "";
    public String serverName = "";
    public String billNo = "";
    public String amount = "";
    public String extraInfo = "";
    public String subject = "";
    public String uid = "";
    public String isTest = "";
    public String oritation = "";
    public String pt = "";
    public String gudinjine = "";
    /**
     * Created empty in initData so initView's adapter has a list, then replaced in initConfigData;
     * the grid click reads it at tap time, so positions match the list last shown.
     */
    private List<PayData> mjzpaydataList;
    private PaymethodAdapter mPaymethodAdapter;
    private TextView mTeflat;
    private GridView mCardgrid;

    private ResultDialog mQresultdialog;
    private TextView mTvJumpQQ;
    private TextView mTvSubject;
    private LinearLayout mRlKefu;
    private String rolename;
    private String level;
    private String roleid;
    private String gameuid;
    public PaymentInfo payInfo;
    /**
     * Lets turnToActivity open only one web payment screen; it is set back to true only when
     * onActivityResult gets request code 10 with non-null data.
     */
    private Boolean ispay = true;
    /**
     * Built with no Looper argument while the activity is constructed, so messages are handled on
     * the main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18:
                    // sdk 支付结果
                    MsmPay payMsg18 = (MsmPay) msg.obj;
                    // Goes through showResult, so only the first result text is ever shown while
                    // the dialog exists.
                    showResult(payMsg18.getMsg());
                    break;
                case 6:
                    PayConfig payConfig = (PayConfig) msg.obj;
                    initConfigData(payConfig);
                    break;
                case 21:
                    MsmPay payMsg = (MsmPay) msg.obj;
                    msmPAY(payMsg);
                    break;
                case 9:
                    // Reports "close" before opening AppConfig.PURL in an outside viewer and
                    // finishing this screen.
                    callBack("close");
                    goTopay(AppConfig.PURL);
                    finish();
                    break;
                case 7:
                    // With anti-addiction on, the dialog warns real-name users and also offers the
                    // real-name page to the others; with it off, only "close" is reported and the
                    // screen stays open.
                    if (AppConfig.openAntiAddiction) {
                        MsmPay payMsg7 = (MsmPay) msg.obj;
                        AntiAddictDialog dialog = new AntiAddictDialog(JzPaymentActivity.this, AppConfig.resourceId(JzPaymentActivity.this, "jalrolio_MyDialog", "style"));
                        if (payMsg7.isRealName) {
                            dialog.setDialogInfo(payMsg7.msg, AntiAddictDialog.TYPE_WARN);
                        } else {
                            dialog.setDialogInfo(payMsg7.msg, AntiAddictDialog.TYPE_WARN_REAL_NAME);
                        }
                        dialog.show();

                    } else {
                        callBack("close");
                    }
                    break;
                case 8:
                    MsmPay msmPay = (MsmPay) msg.obj;
                    // Stored globally before the web page opens, so onDestroy can check this bill
                    // even if no result comes back; 10 is the request code onActivityResult
                    // handles.
                    AppConfig.billno = msmPay.getBillno();
                    turnToActivity(10, msmPay.getPayurl());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "jzsdkpay_portrait", "layout"));
        // initData must run first because initView reads payInfo and mjzpaydataList, which
        // initData sets.
        initData();
        initView();
        requestHttp();
    }

    private void initView() {
        mIvback = findViewById(AppConfig.resourceId(this, "jz_backiv", "id"));
        mQusername = findViewById(AppConfig.resourceId(this, "usernametv", "id"));
        mQmoeny = findViewById(AppConfig.resourceId(this, "tvamount", "id"));
        mQqq = findViewById(AppConfig.resourceId(this, "tvqq", "id"));
        mRlKefu = findViewById(AppConfig.resourceId(this, "ll_kf", "id"));
        mCardgrid = findViewById(AppConfig.resourceId(this, "cardgrid", "id"));
        mTvJumpQQ = findViewById(AppConfig.resourceId(this, "tv_jump_to_qq", "id"));
        TextView tvRoleName = findViewById(AppConfig.resourceId(this, "tv_role_name", "id"));
        mTeflat = findViewById(AppConfig.resourceId(this, "jzflatpaymoney", "id"));
        mTvSubject = findViewById(AppConfig.resourceId(this, "tv_subject", "id"));

        // Bound to the empty list at first; initConfigData later swaps in a new adapter over the
        // configured list.
        mPaymethodAdapter = new PaymethodAdapter(this, mjzpaydataList);
        mCardgrid.setAdapter(mPaymethodAdapter);
        mCardgrid.setOnItemClickListener((parent, view, position, id) -> {
            PayData payData = mjzpaydataList.get(position);
            // "platform" uses pay target "2", "smspay" goes to the SMS request with "5", and any
            // other paychar uses "5" with CenterToPayRequest; a null paychar throws on equals.
            if (payData.getPaychar().equals("platform")) {
                requestpayHttp("2", "" + payData.getPaychar());
            } else if (payData.getPaychar().equals("smspay")) {
                requestMSMpayHttp("5", "" + payData.getPaychar());
            } else if (!payData.getPaychar().equals("smspay")) {
                requestpayHttp("5", "" + payData.getPaychar());
            }
        });

        mIvback.setOnClickListener(v -> {
            callBack("close");
            finish();
        });
        mTvJumpQQ.setOnClickListener(v -> {
            try {
                // Builds a QQ chat URI from the number shown in mQqq; if no app can open it,
                // startActivity throws and the toast asks the user to install QQ.
                goTopay("mqqwpa://im/chat?chat_type=crm&uin=" + mQqq.getText().toString() + "&version=1&src_type=web");
            } catch (Exception e) {
                showMsg("请先安装QQ");
            }
        });
        // payInfo must be non-null here; a missing "pay_info" extra already fails at the first
        // getter in initData.
        tvRoleName.setText(String.format("角色：%s", payInfo.getRolename()));
        mTvSubject.setText(String.format("购买%s", payInfo.getSubject()));
    }


    public void initData() {

        if (getIntent() != null) {
            payInfo = getIntent().getParcelableExtra("pay_info");
            appId = payInfo.getAppid();
            appKey = payInfo.getAppKey();
            agent = payInfo.getAgent();
            serverId = payInfo.getServerid();
            //游戏订单号
            billNo = payInfo.getBillno();
            amount = payInfo.getAmount();
            extraInfo = payInfo.getExtrainfo();
            subject = payInfo.getSubject();
            uid = payInfo.getUid();
            // pt is fixed to "0" for every order.
            pt = "0";
            // An empty or null uid falls back to the logged-in AppConfig.uid.
            if (uid == null || uid.equals("")) {
                uid = AppConfig.uid;
            }


            isTest = payInfo.getIstest();


            rolename = payInfo.getRolename();
            level = payInfo.getRolelevel();
            roleid = payInfo.getRoleid();

            mjzpaydataList = new ArrayList<>();

        }


    }

    private void requestHttp() {
        // The same argument list is repeated in both request methods below; only paytarget and
        // paychar differ, here "5" with an empty paychar. gameuid is never assigned, so it is
        // passed as null.
        PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, "5", "", serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
        PayRequest.get().initRequest();
    }

    public void msmPAY(MsmPay payMsg) {
        String mz = payMsg.getMz();
        String oid = payMsg.getBillno();
        String spid = payMsg.getSpid();
        String md5 = payMsg.getSign();
        String sppurl = payMsg.getSpurl() + "?mz=" + mz + "&md5=" + md5 + "&uid=" + this.uid + "&oid=" + oid + "&spid=" + spid;
        String wzm = payMsg.getWzm();
    }

    public void initConfigData(PayConfig payConfig) {

        // Any exception in these steps is swallowed, so a failure partway leaves the later labels
        // as they were.
        try {
            mjzpaydataList = payConfig.getPaylist();
            mPaymethodAdapter = new PaymethodAdapter(this, mjzpaydataList);
            mPaymethodAdapter.notifyDataSetChanged();
            mCardgrid.setAdapter(mPaymethodAdapter);
            mQmoeny.setText(amount + "元");
            String qq = AppConfig.initMap.get("qq");
            // With no "qq" entry in initMap the support row is hidden; otherwise the number is
            // shown and also feeds the QQ jump link.
            if (TextUtils.isEmpty(qq)) {
                mRlKefu.setVisibility(View.GONE);
            } else {
                mQqq.setText(qq);
            }
            String uname = AppConfig.userName;
            // The display name falls back to the uid when no user name is set.
            if (uname == null || uname.equals("")) {
                uname = AppConfig.uid;
            }
            mQusername.setText(uname + "");
            mTeflat.setText(payConfig.getMoney() + "");
        } catch (Exception e) {

        }


    }

    private void requestpayHttp(String paytarget, String paychar) {
        PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, paytarget, paychar, serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
        PayRequest.get().CenterToPayRequest();

    }

    private void requestMSMpayHttp(String paytarget, String paychar) {
        PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, paytarget, paychar, serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
        PayRequest.get().CentertoMSMPayRequest();
    }

    /**
     * requestCode is also sent as the "type" extra, so the web screen and onActivityResult see the
     * same value, 10 from the handler.
     */
    public void turnToActivity(int requestCode, String url) {
        if (ispay) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("type", requestCode);
            intent.setClass(this, JzPaywebActivity.class);
            startActivityForResult(intent, requestCode);
            ispay = false;
        }

    }

    public void showResult(String str) {
        // The dialog is built and shown only while the field is null; once created, later calls
        // keep the existing dialog and its first text.
        if (mQresultdialog == null) {
            mQresultdialog = new ResultDialog(this, getResources().getIdentifier("jalrolio_MyDialog", "style", getPackageName()), str, new ResultDialog.ResultListener() {
                @Override
                public void onClick(String btnName) {

                    // Only the "close" button is acted on; it dismisses, reports "close" and ends
                    // the activity.
                    if (btnName.equals("close")) {
                        if (mQresultdialog != null) {
                            mQresultdialog.dismiss();
                        }
                        callBack("close");
                        finish();
                    }
                }
            });
            if (mQresultdialog != null) {
                // Not cancelable, so the back key cannot hide it; the user has to use its close
                // button.
                mQresultdialog.setCancelable(false);
                mQresultdialog.show();
            }
        }
    }

    public void CloseDialog(ResultDialog resultDialog) {
        if (resultDialog!=null) {
            resultDialog.dismiss();
        }
    }

    public void callBack(String str) {
        // Sends code 2 with the given text to the SDK-wide JzApi.handler, clearing AppConfig.ispay
        // first so the SDK no longer treats a payment as running.
        Message mssg = new Message();
        mssg.obj = str;
        mssg.what = 2;
        AppConfig.ispay = false;
        JzApi.handler.sendMessage(mssg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result leaves ispay false, so the pay button stays blocked until the screen is
        // reopened.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10:
                ispay = true;
                String resultstr = data.getStringExtra("result");
                showResult(resultstr);
                break;


        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The default key handling still runs, so the activity still closes after "close" is
            // reported.
            callBack("close");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.ispay = false;
        // A check runs only if a bill number was stored by code 8; its callback arrives after
        // destruction has started.
        if (!TextUtils.isEmpty(AppConfig.billno)) {
            JalroLio.get().checkPay(this, AppConfig.appId, AppConfig.appKey, Utils.getAgent(this), AppConfig.billno, new CallBackString() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            PayResult payResult = (PayResult) JSONParse.parsePayResult(response);
                            // On success the payment is reported to the channel proxy and the
                            // stored check data for this bill is cleared; paytype is used only in
                            // the log line.
                            if (payResult.getResult()) {
                                String paytype = "";
                                // A pay_classic containing "alipay" or "wechat" picks the matching
                                // label; any other value leaves paytype empty.
                                if (payResult.getPay_classic().contains("alipay")) {
                                    paytype = "支付宝支付";
                                } else if (payResult.getPay_classic().contains("wechat")) {
                                    paytype = "微信支付";
                                }
                                ChannelReportProxy.getInstance().reportPay(JzPaymentActivity.this, payResult);
                                Utils.cleanCheckPayData(AppConfig.billno);
                                Log.i("kk", "-----yp--shangbao---------" + payResult.getSubject() + "---------" + Utils.subZeroAndDot(amount) + "----------" + paytype + "---------" + Utils.subZeroAndDot(payResult.getAmount()));
                                CloseDialog(mQresultdialog);

                            } else {
                                CloseDialog(mQresultdialog);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CloseDialog(mQresultdialog);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    CloseDialog(mQresultdialog);
                }
            });
        }

        // Dismisses now if the dialog is still up, since the check callback above may arrive much
        // later.
        if (mQresultdialog != null && mQresultdialog.isShowing()) {
            mQresultdialog.dismiss();
        }
    }

    public void goTopay(String str) {
        // Used for both AppConfig.PURL and the QQ chat URI; if no activity can handle the URI, the
        // exception goes back to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        startActivity(intent);

    }

}
