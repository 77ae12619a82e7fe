/*
 * Adds nothing to ProgressDialog; every setting comes from the caller.
 */
package sdk.core.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message (setMessage), shown while a form is submitted.
 */
public class MessageDialog extends ProgressDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
