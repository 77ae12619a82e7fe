/*
 * A loading dialog whose theme, layout, views and notice text are all looked up by resource name
 * through ResourceHelper, first in the constructor and then in onCreate. It shows a waiting notice
 * and does not close on touches outside its window.
 */
package com.mirorix.sj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.sj.utils.ResourceHelper;

public class LoadingDialog extends Dialog {
	private Context context = null;
	private TextView tv;
	
	public LoadingDialog(Context context) {
		super(context, ResourceHelper.getIdentifier(context, "sj_loadingDialogStyle"));
		this.context = context;
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(ResourceHelper.getLayoutId(context, "sj_dialog_loading"));
		tv = (TextView)findViewById(ResourceHelper.getId(context, "tv"));
		tv.setText(context.getString(ResourceHelper.getStringId(context, "sj_payWaitingNotice")));
		
		LinearLayout linearlayout = (LinearLayout)findViewById(ResourceHelper.getId(context, "LinearLayout"));
		Drawable background = linearlayout.getBackground();
		// An alpha of 210 out of 255 leaves the layout background about 82% opaque.
		background.setAlpha(210);
	}
}
