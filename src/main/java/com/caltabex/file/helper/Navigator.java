/*
 * Opens each screen of the app with an explicit Intent and attaches the extras that the target
 * screen reads. Every method is static and keeps no state. All but startFileInfo fire and forget
 * through Context.startActivity, while startFileInfo waits for a result.
 */
package com.caltabex.file.helper;

import android.content.Context;
import android.content.Intent;

import com.caltabex.file.activity.DeleteResultActivity;
import com.caltabex.file.activity.DuplicateResultActivity;
import com.caltabex.file.activity.FastAnimationActivity;
import com.caltabex.file.activity.FileInfoActivity;
import com.caltabex.file.activity.MainActivity;
import com.caltabex.file.activity.MainAdActivity;
import com.caltabex.file.activity.ScanAnimationActivity;
import com.caltabex.file.activity.ScanResultActivity;
import com.caltabex.file.activity.SplashActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.caltabex.file.data.Duplicate;

public class Navigator {
    /**
     * The boolean goes under key "main", so the receiving screen must read it with the same key
     * and type.
     */
    public static void startMainAd(Context context,boolean isMainAd){
        Intent intent=new Intent(context, MainAdActivity.class);
        intent.putExtra("main",isMainAd);
        context.startActivity(intent);
    }
    public static void startSplash(Context context){
        context.startActivity(new Intent(context, SplashActivity.class));
    }


    public static void startMain(Context context){
        context.startActivity(new Intent(context, MainActivity.class));
    }
    public static void startScanAnimation(Context context){
        context.startActivity(new Intent(context, ScanAnimationActivity.class));
    }

    public static void startScanResult(Context context){
        context.startActivity(new Intent(context, ScanResultActivity.class));
    }

    /**
     * Here "type" is an int, while startDeleteResult and startFileInfo put a String under the same
     * key, so each target screen must read the matching type.
     */
    public static void startDuplicateResult(Context context, int type){
        Intent intent=new Intent(context,DuplicateResultActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    public static void startFastAnimation(Context context, int type){
        Intent intent=new Intent(context,FastAnimationActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * Both values travel as Strings, under "type" and "info".
     */
    public static void startDeleteResult(Context context,String type,String info){
        Intent intent=new Intent(context,DeleteResultActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("info",info);
        context.startActivity(intent);
    }
    /**
     * Uses startActivityForResult with request code 0, so the reply lands in the calling
     * activity's onActivityResult. The Duplicate goes under "info" and the click count goes under
     * "click_num".
     */
    public static void startFileInfo(BaseToolsActivity activity, String typeName, Duplicate item, int clickNum){
        Intent intent=new Intent(activity,FileInfoActivity.class);
        intent.putExtra("type",typeName);
        intent.putExtra("info",item);
        intent.putExtra("click_num",clickNum);
        activity.startActivityForResult(intent,0);
    }

}
