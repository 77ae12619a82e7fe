/*
 * Shows a full-screen splash layout and, after 1500 ms, opens MainActivity2 and closes itself.
 * onCreate removes the title bar, action bar and system bars, and on API 28+ lets the window draw
 * into the display cutout. A Timer task calls onSplashStop, which starts MainActivity2 in a new
 * task with a fade transition. Each time the window gains focus, onWindowFocusChanged reapplies
 * sticky immersive mode. autoImageviewSize resizes the logo view from the screen dimensions.
 */
package com.mirorix.h5pluseproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mirorix.sj.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity2 extends Activity {
  private ImageView logo;//logo图片

   @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title feature and fullscreen flag are set before setContentView, because
    // requestWindowFeature throws once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
     Log.i("SplashActivity","onCreate......000000");
    setContentView(R.layout.activity_splash);
     Log.i("SplashActivity","onCreate......111111");
     Log.i("SplashActivity","onCreate......222222");
     Timer timer = new Timer();
     // The Timer runs this task on its own background thread after 1500 ms, and the task cancels
     // the timer at the end so that thread stops.
     timer.schedule(new TimerTask() {
       @Override
       public void run()
       {
         onSplashStop();
         SplashActivity2.this.finish();
          timer.cancel();
       }
     }, 1500);
     // These flags are cleared on user interaction, so onWindowFocusChanged sets a fuller sticky
     // set again when focus returns.
     getWindow().getDecorView().setSystemUiVisibility(
             View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN);
     ActionBar actionBar = getActionBar();
     // getActionBar returns null when the window has no action bar, for example with the no-title
     // feature requested above.
     if (null != actionBar) {
         Log.i("SJSDK", " actionBar.hide();");
         actionBar.hide();
     }

     // SDK 28系统适配 刘海屏
     if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         Log.i("SJSDK","SDK_INT--- " +android.os.Build.VERSION.SDK_INT );
         //允许绘制到刘海区域，即如果存在刘海区域就按标准使用它
         WindowManager.LayoutParams lp = getWindow().getAttributes();
         // The cutout mode field and its constants only exist from API 28, which is why they sit
         // behind the version check.
         lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
         getWindow().setAttributes(lp);

     }
      }



  /**
   * SPLASH停止事件
   */
  public void onSplashStop(){
    Intent i=new Intent(SplashActivity2.this, MainActivity2.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
   finish();
    // overridePendingTransition takes effect only right after startActivity or finish, so the fade
    // replaces the default animation here.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * 根据不同尺寸调整图片比例
   */
  private void autoImageviewSize(){
    logo = (ImageView)findViewById(com.selradex.ydfr.game.R.id.logo);//启动图
    DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
    int height = dm.heightPixels;       // 屏幕高（像素，如：800px）
    // Integer division: a 1080x1920 portrait screen gives 0, which is below 9/16, so the first
    // branch runs.
    int tmpint = width/height;
    double tmpdouble = tmpint;
    double maxdouble = 9.0 / 16.0;

    if (tmpdouble < maxdouble ){
      Log.i("SJSDK","widthPixels = " + width + ",heightPixels = " + height );
      Log.i("SJSDK","widthPixels /heightPixels= " + tmpint );
      ViewGroup.LayoutParams params = logo.getLayoutParams();
      // For height 1920, round(1080.0)/10*10 is 1080 and adding 50 gives a width of 1130; the
      // height becomes 1920/10*10+50 = 1970.
      params.width = ((int) Math.round(height*9.0/16.0))/10*10 + 50;
      params.height =  (height/10)*10 + 50;
        Log.i("SJSDK","params.width  = " + params.width  + ",   params.height = " + params.height );
      logo.setLayoutParams(params);
    } else if( tmpdouble > maxdouble ){
        ViewGroup.LayoutParams params = logo.getLayoutParams();
      // For height 1920 this gives 108*11 = 1188 wide and 192*11 = 2112 high, about 110% of the
      // 9:16 size.
      params.width = ((int) Math.round(height*9.0/16.0))/10*11 ;
      params.height =  (height/10)*11 ;
        Log.i("SJSDK","params.width  = " + params.width  + ",   params.height = " + params.height );
      logo.setLayoutParams(params);
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // SDK 19及以上获得焦点时进入沉浸式全屏
    if (hasFocus  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView().setSystemUiVisibility(
              // 布局内容全屏显示，不因状态栏的消失或出现面改变布局
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                      // 布局内容全屏显示，不因状态栏的消失或出现面改变布局
                      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                      // View会隐藏导航栏和状态栏
                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_FULLSCREEN
                      // 沉浸式的布局，用户触摸屏幕边缘后系统栏临时出现，随后自动隐藏
                      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  );
    }
  }


}
