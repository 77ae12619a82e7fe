/*
 * Small view helpers: one locks or unlocks a text field, and the other fills an image view from a
 * URL on a new thread per call, with no cache.
 */
package sdk.core.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ViewUtil {

    /**
     * A locked input shows its text but takes no focus and no typing.
     */
    public static void setEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) {
            // A field locked while it has focus also gives that focus up.
            editText.clearFocus();
        }
    }

    /**
     * Downloads the image at url off the main thread and shows it in view; a failed download leaves
     * the view as it is.
     */
    public static void loadImage(final Activity activity, final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each to connect and to read. A timeout throws, is caught below,
                    // and leaves the view unchanged.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    // decodeStream gives null for a body that is not an image, and setting that
                    // null clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // Views may only be touched on the main thread, so the decoded bitmap is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
