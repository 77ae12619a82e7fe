/*
 * Singleton facade that forwards each user action, from login and logout to account binding,
 * rewarded video and invite lookup, to the user plugin resolved by init. init asks PluginFactory
 * for plugin type 1 and falls back to SimpleDefaultUser, so after init the plugin field is
 * non-null. The per-method null checks only matter when a method is called before init, and each
 * forwarding method is then a no-op. exit alone adds behaviour of its own when the plugin lacks an
 * exit method.
 */
package com.mirorix.sj.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.pluginimpl.SimpleDefaultUser;
import com.mirorix.sj.utils.ResourceHelper;

public class SJUser {
    private static SJUser instance ;
    private  SJUser(){

    }
    private IUser userPlugin;

    public void init(){
        Log.i("SJSDK","js2android init :userPlugin"+userPlugin);
        // Any earlier plugin is replaced, so calling init again re-resolves it.
        userPlugin = (IUser)PluginFactory.getInstance().initPlugin(1);
        Log.i("SJSDK","js2android init :userPlugin"+userPlugin);
        if (userPlugin==null){
            userPlugin = new SimpleDefaultUser();
        }
        Log.i("SJSDK","js2android init :userPlugin"+userPlugin);
    }

    /**
     * Created on first call with no locking; all callers share this one instance and its plugin.
     */
    public static SJUser getInstance() {
        if (instance ==null){
            instance = new SJUser();
        }
        return instance;
    }

    /**
     * Returns false before init; otherwise the plugin decides by method name.
     */
    public boolean isSupport(String methodName) {
        if(userPlugin == null){
            return false;
        }
        return  userPlugin.isSupportMethod(methodName);
    }

    /**
     * True only when the plugin reports both 'logout' and 'switchLogin'; one without the other
     * counts as unsupported.
     */
    public boolean isSupportlogout() {
        return  isSupport("logout")  && isSupport("switchLogin") ;
    }




    public void login() {
        Log.i("SJSDK","js2android login :5");
        if(userPlugin == null){
            Log.i("SJSDK","userPlugin==null");
            return;
        }
        Log.i("SJSDK","userPlugin==6");
        userPlugin.login();
    }

    /**
     * Overload that passes an extra string to the plugin's custom login instead of plain login.
     */
    public void login(String extra){
        if(userPlugin == null){
            return;
        }
        userPlugin.loginCustom(extra);
    }


    public void switchLogin() {
        if(userPlugin == null){
            return;
        }
        userPlugin.switchLogin();
    }


    public void showAccountCenter(){
        if(userPlugin == null){
            return;
        }
        userPlugin.showAccountCenter();
    }


    public void logout() {
        if(userPlugin == null){
            return;
        }
        userPlugin.logout();
    }


    public void submitExtraData(SJUserExtraData extraData) {
        if(userPlugin == null){
            return;
        }
        userPlugin.submitExtraData(extraData);
    }


    public void getBilling(String result) {
        if(userPlugin == null){
            return;
        }
        userPlugin.getBilling(result);
    }



    /**
     * Delegates to the plugin when it reports 'exit'; otherwise shows a confirmation dialog on the
     * SDK context, with texts looked up by resource name.
     */
    public void exit() {
        if(userPlugin == null){
            return;
        }
        if(userPlugin.isSupportMethod("exit")){
            userPlugin.exit();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(SJSDK.getInstance().getContext());
            builder.setTitle(ResourceHelper.getStringId(SJSDK.getInstance().getContext(),"sj_alertTitle"));
            builder.setMessage(ResourceHelper.getStringId(SJSDK.getInstance().getContext(), "sj_alertContext"));
            // Not cancelable, so back or outside taps cannot dismiss it; the user must pick a
            // button.
            builder.setCancelable(false);

            builder.setPositiveButton(ResourceHelper.getStringId(SJSDK.getInstance().getContext(),"sj_enter"), new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the SDK activity and then kills the current process, ending the app
                    // outright.
                    SJSDK.getInstance().getContext().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            // Cancel does nothing beyond the dialog's default dismissal.
            builder.setNegativeButton(ResourceHelper.getStringId(SJSDK.getInstance().getContext(),"sj_cancle"), new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
    }


    public void postGiftCode(String result) {
        if(userPlugin == null){
            return;
        }
        userPlugin.postGiftCode(result);
    }


    public void bindAccount() {
        if(userPlugin == null){
            return;
        }
        userPlugin.bindAccount();
    }


    public void unBindAccount() {
        if(userPlugin == null){
            return;
        }
        userPlugin.unBindAccount();
    }


    public void showCustomerCenter() {
        if(userPlugin == null){
            return;
        }
        userPlugin.showCustomerCenter();
    }


    public void linkJump(String link) {
        if(userPlugin == null){
            return;
        }
        userPlugin.linkJump(link);
    }


    public void showRewardedVideo(String adUnitId) {
        if(userPlugin == null){
            return;
        }
        userPlugin.showRewardedVideo(adUnitId);
    }


    public void checkInviteListWithRoleId(String roleId) {
        if(userPlugin == null){
            return;
        }
        userPlugin.checkInviteListWithRoleId(roleId);
    }
}
