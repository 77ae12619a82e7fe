/*
 * A plain ProgressDialog with no settings of its own; callers style and show it.
 */
package sdk.core.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a help request runs.
 */
public class LoadingDialog2 extends ProgressDialog {
    public LoadingDialog2(Context context) {
        super(context);
    }
}
