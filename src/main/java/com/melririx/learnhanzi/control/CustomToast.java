package com.melririx.learnhanzi.control;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melririx.learnhanzi.R;

/**
 * 自定义的Toast控件
 */
public class CustomToast {
    /**
     * private 显示自定义的Toast
     * @param activity  父窗口
     * @param imageID   背景图片ID
     * @param msg       要显示的信息
     */
    private static void showToast(Activity activity, int imageID, String msg){
        // The toast layout is inflated with the activity's toast_container as root, so the
        // activity's own view tree is used to resolve it.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoast,(ViewGroup) activity.findViewById(R.id.toast_container));

        TextView textView = (TextView) layout.findViewById(R.id.toast_textView);
        textView.setText(msg);
        textView.setBackgroundResource(imageID);

        Toast toast = new Toast(activity);
        // Anchored at the bottom, centred horizontally, 150 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        // Toast only honours LENGTH_SHORT and LENGTH_LONG; the long one is nearest three seconds.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show(); // 将Toast显示出来
    }

    /**
     * public 显示默认的Toast
     * @param activity
     * @param msg
     */
    public static void showDefaultToast(Activity activity, String msg){
        // The success background is the only style exposed, so every message uses it.
        showToast(activity, R.drawable.successtoast, msg);
    }
}
