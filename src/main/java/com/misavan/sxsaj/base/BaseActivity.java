/*
 * Base activity for the app's screens. onCreate hides the window title, builds the settings and
 * global helpers, registers the activity with ActivityManager (undone in onDestroy), caches the
 * input method manager and then runs xUtils view and event injection. Subclasses can use these
 * fields once super.onCreate has returned. Resume and pause are reported to StatService, and a
 * touch-down anywhere hides the soft keyboard. Small helpers read the line number and carrier name
 * and start other activities.
 */
package com.misavan.sxsaj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.ViewUtils;
import com.tencent.stat.StatService;
import com.misavan.sxsaj.util.GlobalHelper;

import helperutil.ActivityManager;
import helperutil.L;
import helperutil.SystemSetting;

public class BaseActivity extends Activity {

    //上下文
    public Context mContext =null;

    //系统设置助手类
    public SystemSetting systemsetting=null;

    //软键盘管理类
    InputMethodManager imm;

    //全局变量,保存信息
    public GlobalHelper gh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this runs before any layout
        // a subclass sets after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题

        systemsetting = new SystemSetting(this, true);
        mContext=this;
        // Paired with removeActivity in onDestroy, so the manager drops this activity once it is
        // destroyed.
        ActivityManager.addActivity(this);
        gh=new GlobalHelper(mContext);
        // Cached here because dispatchTouchEvent uses it on every touch-down.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.inject(this); //注入view和事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    /**
     * 获取手机号
     * **/
    protected String Get_Phone_Number()
    {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Returns whatever the SIM reports, which can be null or empty; the call needs the
        // phone-state permission.
        String phoneId = tm.getLine1Number();//取出手机号码

        return phoneId;
    }

    /**
     * 获取运营商名称
     * */
    protected String Get_Mobile_Phone_Service_Provider()
    {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // The subscriber ID begins with the country and network code, so an ID starting 46001
        // yields 中国联通; a null ID or any unlisted prefix yields an empty string.
        String phoneId = tm.getSubscriberId();
        if (phoneId == null) {
            return "";
        } else if (phoneId.startsWith("46000") || phoneId.startsWith("46002")) {
            return "中国移动";
        } else if (phoneId.startsWith("46001")) {
            return "中国联通";
        } else if (phoneId.startsWith("46003")) {
            return "中国电信";
        }else{
            return "";
        }
    }

    /**
     * 触摸按下时隐藏软键盘（点EditText等也会隐藏）
     * */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both focus and its window token are checked because hiding the keyboard needs the
            // token of an attached view.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is still passed on, so the touched view handles it normally after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector reclaims the activity, and only with debug logging on.
        if (L.isDebug) {
            L.d(getClass().getName() + " is weak");
        }
    }
    protected void readyGo(Class<?> goactivity) {
        Intent intent = new Intent(BaseActivity.this, goactivity);
        startActivity(intent);
    }

    protected void readyGo(Class<?> t, Bundle bl) {
        Intent intent = new Intent(BaseActivity.this, t);
        startActivity(intent.putExtras(bl));
    }
}
