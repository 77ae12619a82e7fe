/*
 * Builds a two-button system alert dialog and forwards each button to one ConfirmListener, which
 * is set after construction.
 */
package sdk.core.common.dialog;

import sdk.core.common.callback.ConfirmListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a cancel and an affirm button. A null title shows none; a null button text shows
 * the system's Cancel / OK.
 */
public class ConfirmDialog extends AlertDialog {
    /**
     * Read at click time, so the listener may be set or replaced after the dialog is built. With
     * none set, a button only closes the dialog.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String cancelText, String affirmText) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        // The negative button maps to OnCancelListener, and the positive one below maps to
        // OnAffirmListener.
        setButton(BUTTON_NEGATIVE, cancelText != null ? cancelText : context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.OnCancelListener();
                }
            }
        });
        setButton(BUTTON_POSITIVE, affirmText != null ? affirmText : context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.OnAffirmListener();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
