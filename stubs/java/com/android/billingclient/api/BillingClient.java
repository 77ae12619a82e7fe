/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), a store service this project
 * can't have. Plain and simplified:
 * - queryProductDetails answers the details of the asked products that the data file
 *   stubs/data/billing_products.json (folder: system property stub.data) lists, as a JSON array;
 *   none of them listed is ITEM_UNAVAILABLE.
 * - launchBillingFlow shows the store's purchase sheet as a dialog ("Buy" / "Cancel"; back or Cancel
 *   is USER_CANCELED). "Buy" asks the store (the stand-in server on this machine, STORE_URL) to
 *   charge the order: it answers unpaid (ERROR) unless a test marked the order paid
 *   (StubServer.markOrderPaid), then OK with the purchase token.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;

    /** The store's charge (the stand-in server on this machine). */
    public static String STORE_URL = "http://127.0.0.1:18080/billing/purchase";

    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ProductDetailsListener {
        void onProductDetailsResponse(int code, String details);
    }

    public interface PurchasesUpdatedListener {
        /**
         * The stub reports only a token string, while the real listener gets a BillingResult and a
         * list of Purchase objects and is set once, when the client is built.
         */
        void onPurchasesUpdated(int code, String purchaseToken, String message);
    }

    /**
     * The context is ignored and the client is ready at once, while the real one is built with
     * newBuilder(context) and must connect with startConnection before any query.
     */
    public static BillingClient newClient(Context context) {
        return new BillingClient();
    }

    public void queryProductDetails(final String type, final List<String> productIds, final ProductDetailsListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray found = new JSONArray();
                int code = ITEM_UNAVAILABLE;
                try {
                    File file = new File(System.getProperty("stub.data", "stubs/data"), "billing_products.json");
                    JSONArray products = new JSONArray(new String(read(new FileInputStream(file)), "UTF-8"));
                    for (String id : productIds) {
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);
                            if (product.optString("productId").equals(id) && product.optString("type").equals(type)) {
                                found.put(product);
                            }
                        }
                    }
                    code = found.length() > 0 ? OK : ITEM_UNAVAILABLE;
                } catch (Exception e) {
                    // A missing or unreadable data file answers ERROR, a case with no counterpart
                    // in the real client.
                    code = ERROR;
                }
                final int answer = code;
                final String details = found.toString();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProductDetailsResponse(answer, details);
                    }
                });
            }
        }).start();
    }

    /**
     * The stub returns nothing and takes the listener per call, while the real method takes a
     * BillingFlowParams, returns a BillingResult at once and reports to the client's listener.
     */
    public void launchBillingFlow(Activity activity, final String productId, String price, final String orderId,
                                  final PurchasesUpdatedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Google Play")
                .setMessage(productId + "  " + price + "\nOrder " + orderId)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        charge(productId, orderId, listener);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPurchasesUpdated(USER_CANCELED, null, "canceled");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onPurchasesUpdated(USER_CANCELED, null, "canceled");
                    }
                })
                .show();
    }

    private void charge(final String productId, final String orderId, final PurchasesUpdatedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = ERROR;
                String token = null;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(STORE_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(("order_id=" + URLEncoder.encode(orderId, "UTF-8") + "&product_id="
                            + URLEncoder.encode(productId == null ? "" : productId, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    JSONObject answer = new JSONObject(new String(read(conn.getInputStream()), "UTF-8"));
                    conn.disconnect();
                    if (answer.optInt("status") == 1) {
                        code = OK;
                        token = answer.getJSONObject("data").getString("purchase_token");
                        message = "purchased";
                    } else {
                        message = answer.optString("data");
                    }
                } catch (Exception e) {
                    message = String.valueOf(e);
                }
                final int c = code;
                final String t = token;
                final String m = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchasesUpdated(c, t, m);
                    }
                });
            }
        }).start();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
