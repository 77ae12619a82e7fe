/*
 * Wraps the share plugin from PluginFactory behind a lazily created singleton, so callers reach
 * sharing only through init, isSupport and share. Before init, or when the factory returns null,
 * both calls do nothing and report no support.
 */
package com.mirorix.sj.plugin;

import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.callinterface.IShare;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.view.LoadingDialog;

public class SJShare {
    private static SJShare instance ;

    private IShare sharePlugin;
    private boolean isSup = true;

    private LoadingDialog loadingDialog = null;
    private SJShare() {
    }

    public static SJShare getInstance() {
        if (instance ==null){
            instance = new SJShare();
        }
        return instance;
    }

    public void init(){
        // Plugin type 4 is resolved again on each init call; a null result marks sharing
        // unsupported.
        sharePlugin = (IShare)PluginFactory.getInstance().initPlugin(4);
        if(sharePlugin == null){
            isSup = false;
        }

        // The dialog is built only once, against the SDK's current context.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(SJSDK.getInstance().getContext());
        }
    }


    public boolean isSupport(String methodName) {
        Log.i("SJSDK","pay:::::::::::::::::::::::share::::::::::::::::2"+sharePlugin);
        if(sharePlugin == null){
            return false;
        }
        return  sharePlugin.isSupportMethod(methodName);
    }

    public void share(SJShareParams shareParam) {
        if(sharePlugin == null){
            return;
        }
        sharePlugin.share(shareParam);
    }
}
