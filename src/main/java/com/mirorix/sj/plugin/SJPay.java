/*
 * Singleton that turns a game's payment request into a server order and then hands it to the
 * channel pay plugin. init picks the plugin (plugin type 2, or SimpleDefaultPay when none loads)
 * and creates the loading dialog; pay shows the dialog, builds and signs the order parameters,
 * posts them to /pay/getOrderId and, on state 1, fills in the order id and extension before
 * calling the plugin's pay. Before init, pay, isSupport and the dialog methods do nothing.
 * Failures before the plugin is called report code 13 through SJSDK.onPayResult.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;
import com.mirorix.sj.download.SpUtils;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.pluginimpl.SimpleDefaultPay;
import com.mirorix.sj.utils.RSASignature;
import com.mirorix.sj.view.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SJPay {
    private static SJPay instance;
    private IPay payPlugin;
    /**
     * False only when init fell back to SimpleDefaultPay.
     */
    private boolean isSup = true;

    private SJPay() {
    }

    public static SJPay getInstance() {
        if (instance == null) {
            instance = new SJPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
            isSup = false;
        }

        // The dialog is built once, on the parent of the SJSDK activity when it has one, else on
        // that activity itself; activity is set together with it, so showDialog can call
        // isFinishing whenever loadingDialog exists.
        if (loadingDialog == null) {
            activity = SJSDK.getInstance().getContext().getParent();
            Log.i("SJSDK", "js2android init payPlugin:loadingDialog----" + activity);
            if (activity == null) {
                loadingDialog = new LoadingDialog(SJSDK.getInstance().getContext());
                activity = SJSDK.getInstance().getContext();
            } else {
                loadingDialog = new LoadingDialog(activity);
            }
        }
    }


    /**
     * Returns false before init; after init payPlugin is never null, so the answer comes from the
     * channel plugin or SimpleDefaultPay.
     */
    public boolean isSupport(String methodName) {
        com.mirorix.sj.log.Log.i("SJSDK", "pay:::::::::::::::::::::::payPlugin::::::::::::::::2" + payPlugin);
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(methodName);
    }

    public void pay(final SJPayParams data) {
        // Without init nothing happens: no dialog, no request and no result callback.
        if (payPlugin == null) {
            return;
        }
        showDialog();
        com.mirorix.sj.log.Log.i("SJSDK", "SJPayParams=" + data.toString());
        com.mirorix.sj.log.Log.i("SJSDK", "pay time2" + System.currentTimeMillis());
        // This thread dismisses the dialog after 3 s whatever the order request does; the failure
        // paths below also dismiss it, while a success leaves it to this timer.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideDialog();
                com.mirorix.sj.log.Log.i("SJSDK", "pay time3" + System.currentTimeMillis());
            }
        });
        thread.start();

        DecimalFormat decimalFormat = new DecimalFormat("0.00"); //构造方法的字符格式这里如果小数不足2位,会以0补足
        // 获取订单号
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pchannel", SJSDK.getInstance().getPChannel());
        paramsMap.put("appid", SJSDK.getInstance().getAppID() + "");

        String appKey = SJSDK.getInstance().getAppKey();
        paramsMap.put("uid", SJSDK.getInstance().getSjUserID());
        paramsMap.put("sdkuid", SJSDK.getInstance().getSDKUserID());
        paramsMap.put("productID", data.getProductId());
        paramsMap.put("productName", data.getProductName());
        paramsMap.put("productDesc", data.getProductDesc());
        // Example: a price of 6 is sent as amount 6.00.
        paramsMap.put("amount", decimalFormat.format(data.getPrice()) + "");
        paramsMap.put("roleID", data.getRoleId());
        paramsMap.put("roleName", data.getRoleName());
        paramsMap.put("zoneID", data.getZoneId());
        paramsMap.put("serverID", data.getServerId());
        paramsMap.put("serverName", data.getServerName());
        paramsMap.put("ext", data.getExtension());


        // sj_ext depends on the channel: the SDK token for dangle, a JSON of ip and role level for
        // leqi (level sent as a string, so 30 becomes "30"), and the stored SJ extension for every
        // other channel.
        if (SJSDK.getInstance().getPChannel().equals("dangle")) {
            paramsMap.put("sj_ext", SJSDK.getInstance().getSdkToken());
        }else if("leqi".equals(SJSDK.getInstance().getPChannel())) {
            Map<String,String> params = new HashMap<>();
            params.put("ip",SJSDK.getInstance().getNetIP());
            params.put("level",data.getRoleLevel()+"");
            String json = JSON.toJSONString(params);
            Log.e(TAG,"leqi json is : "+json);
            paramsMap.put("sj_ext", json);
        } else {
            paramsMap.put("sj_ext", SJSDK.getInstance().getSjExtension());
        }

        // The app key is appended right after the sorted pairs with no separator, then the whole
        // string is RSA-signed with the SDK private key as UTF-8; version, device, real_device,
        // userip and the channel fields are added after signing and are not part of it.
        String signData = getSignData(paramsMap) + appKey;

        paramsMap.put("sign", RSASignature.sign(signData, SJSDK.getInstance().getPrivateKey(), "UTF-8"));
        paramsMap.put("version", SJSDK.getInstance().getVersion());
        paramsMap.put("device", MiroRixDeviceUtil.getDeviceID(SJSDK.getInstance().getContext()));
        paramsMap.put("real_device", MiroRixDeviceUtil.getIMEI(SJSDK.getInstance().getContext()));

        // TextUtils.isEmpty treats null and empty alike, so either sends the fixed userip value.
        if (TextUtils.isEmpty(SJSDK.getInstance().getNetIP())) {
            paramsMap.put("userip", "0.0.0.1");
        }else {
            paramsMap.put("userip", SJSDK.getInstance().getNetIP());
        }

        // The four channel fields are sent only when a KSSDK channel id is stored; the same check
        // below decides whether the response's userip replaces the extension.
        String channelId = SpUtils.getInstance(SJSDK.getInstance().getContext()).getString("KSSDK_channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            String currencyType = SpUtils.getInstance(SJSDK.getInstance().getContext()).getString("KSSDK_currency_type", "");
            String gameId = SpUtils.getInstance(SJSDK.getInstance().getContext()).getString("KSSDK_game_id", "");
            paramsMap.put("channel_id", channelId);
            paramsMap.put("level", data.getRoleLevel()+"");
            paramsMap.put("currency_type", currencyType + "");
            paramsMap.put("game_id", gameId + "");
        }
        com.mirorix.sj.log.Log.i(TAG, JSON.toJSONString(paramsMap));
        KTCSNetWorkManager.getnet().sendRequests("/pay/getOrderId", paramsMap, new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel result) {

                com.mirorix.sj.log.Log.d(TAG, result.toString());
                // State 1 means success; any other state or a parse exception hides the dialog and
                // reports 13 with the state or exception text.
                if (result.getState() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        // 获取订单号
                        String sdkversion = SJSDK.getInstance().getVersion();
                        String orderId = "";
                        // With a version, the order id carries it after a #, e.g. orderID A1 and
                        // version X give A1#X; without one, optString yields an empty id when
                        // orderID is absent, while getString on the other path throws and ends in
                        // code 13.
                        if (sdkversion == null || sdkversion.equals("")) {
                            orderId = jsonObject.optString("orderID");
                        } else {
                            orderId = jsonObject.getString("orderID") + "#" + sdkversion;
                        }
                        String sj_extension = jsonObject.getString("extension");

                        if (!TextUtils.isEmpty(SpUtils.getInstance(SJSDK.getInstance().getContext()).getString("KSSDK_channel_id", ""))) {
                            // getString throws when userip is missing, which leads to code 13; the
                            // fixed value below covers only an empty userip.
                            String userip = jsonObject.getString("userip");
                            if (!TextUtils.isEmpty(userip)) {
                                data.setExtension(userip);
                            }else {
                                data.setExtension("0.0.0.1");
                            }
                        }

                        data.setOrderID(orderId);
                        data.setSj_extension(sj_extension);
                        // This class sends no success code; what follows this call is up to the
                        // plugin.
                        payPlugin.pay(data);

                    }  catch (Exception e) {
                        hideDialog();
                        SJSDK.getInstance().onPayResult(13, "pay fail Exception =" + e);
                        e.printStackTrace();
                    }
                } else {
                    hideDialog();
                    SJSDK.getInstance().onPayResult(13, "pay fail state =" + result.getState());
                }
            }

            @Override
            public void onNetResponseErr(String ex) {
                com.mirorix.sj.log.Log.d("SJSDK", "auth failed. the error is " + ex);
                hideDialog();
                SJSDK.getInstance().onPayResult(13, "pay fail because of net error");
            }
        });

    }

    /**
     * Builds the string to sign: keys sorted ascending, pairs joined as key=value with &, skipping
     * sign and values that are null, empty or 0. Example: appid=100, amount=6.00, ext empty and
     * zoneID=0 give amount=6.00&appid=100.
     */
    private String getSignData(Map<String, String> params) {
        StringBuffer content = new StringBuffer();

        List<String> keys = new ArrayList<String>(params.keySet());
        // 按照键名（key）进行升序排序
        Collections.sort(keys);

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if ("sign".equals(key)) {// 签名不参与
                continue;
            }
            String value = params.get(key);
            if (value == null || value.isEmpty() || value.equals("0")) {
                // 空串不参与\0不参与
                continue;
            }
            // 第一位不用&符号，否则需要用&符号
            content.append((i == 0 ? "" : "&") + key + "=" + value);
        }

        String signSrc = content.toString();
        // The & is chosen by index i, not by whether a pair was already written, so skipping the
        // first sorted key leaves a leading & that is removed here; e.g. an empty ext followed by
        // zoneID=5 builds &zoneID=5.
        if (signSrc.startsWith("&")) {
            signSrc = signSrc.substring(1);
        }
        return signSrc.trim();
    }

    private static final String TAG = "SJPay";
    private LoadingDialog loadingDialog = null;
    private Activity activity;

    /**
     * Shows the dialog only after init and while its activity is not finishing.
     */
    public void showDialog() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Called from the timer thread in pay as well as from the response callbacks.
     */
    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
