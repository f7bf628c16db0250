/*
 * Shows a centered loading popup with a text and a progress bar, and dims the host Activity while
 * it is visible. The constructor inflates the layout, builds an inner PopupWindow, lowers the
 * window alpha to 0.3 and shows the popup at once. The window on screen is popWind, not this
 * object itself. When popWind is dismissed, by hidePopWindow or by an outside touch when allowed,
 * poponDismissListener restores the alpha to 1.
 */
package customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misavan.sxsaj.R;

/**
 * 居中显示的加载提示窗口，显示时将所在Activity背景调暗
 **/
public class CustomPopupWindow extends PopupWindow {

    private Context mContext;
    private View conentView;
    private PopupWindow popWind;

    /**
     * context must be an Activity because backgroundAlpha casts it. parent only anchors the
     * position. sfflag allows dismissal by touching outside. showhide is a View visibility value
     * for the progress bar, e.g. View.GONE to show text only.
     */
    public CustomPopupWindow(Context context, String showtext, View parent, boolean sfflag, int showhide) {

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.loading, null);
        TextView loading_text = (TextView) conentView.findViewById(R.id.tv);
        loading_text.setText(showtext);
        ProgressBar progressBar1 = (ProgressBar) conentView.findViewById(R.id.progressBar1);

        progressBar1.setVisibility(showhide);
        popWind = new PopupWindow(conentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置BackgroundDrawable为透明色
        popWind.setBackgroundDrawable(dw);
        this.backgroundAlpha(0.3f);
        popWind.setOutsideTouchable(sfflag);
        popWind.setAnimationStyle(android.R.style.Animation_Toast);
        popWind.setOnDismissListener(new poponDismissListener());
        // 显示窗口
        popWind.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏popwindow
     */
    public void hidePopWindow() {
        // Does nothing once the popup is already dismissed, so it can be called more than once.
        if (popWind != null && popWind.isShowing()) {
            popWind.dismiss();
        }
    }


    //设置窗口透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole Activity window: 0.3 dims it and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    private class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1F);
        }
    }
}
