/*
 * Static helpers that build four kinds of dialog: a non-cancelable loading dialog with one line of
 * text, a confirm dialog whose positive and negative buttons report to one listener, a titled
 * message with a single OK button, and a dialog using the view_alert layout. The first three are
 * returned unshown for the caller to show, while the custom-layout one is already on screen when
 * returned. The shorter createAlertDialog overloads fill in a default title and button label and
 * hand off to the five-argument form.
 */
package com.melririx.learnhanzi.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.learnhanzi.R;

public class DialogFactory {
    /**
     * private 创建通用的加载对话框
     * @return 返回值
     */
    private static Dialog createDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_loading, null);

        View layout = v.findViewById(R.id.loading_Layout);
        TextView tipTextView = (TextView) v.findViewById(R.id.loading_TextView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.LoadingDialogStyle);
        // Not cancelable, so the back key cannot dismiss it; the caller must dismiss it when
        // loading ends.
        loadingDialog.setCancelable(false);
        // The loading_Layout view found inside the inflated layout becomes the content, stretched
        // to fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * public 创建加载对话框
     * @param context   父窗口
     * @return  对话框
     */
    public static Dialog createLoadingDialog(Context context) {
        return createDialog(context, "数据加载中...");
    }

    /**
     * public 创建无文本的加载对话框
     * @param context   父窗口
     * @return  对话框
     */
    public static Dialog createNoTextDialog(Context context){
        // Same loading dialog with its text line left empty.
        return createDialog(context, "");
    }

    /**
     * public 创建带确定和取消按钮的对话框
     * @param context       父窗口
     * @param msg           显示信息
     * @param yesButtonClickListener      事件监听器
     * @return    返回值
     */
    public static AlertDialog createAlertDialog(Context context, String msg, DialogInterface.OnClickListener yesButtonClickListener){
        return createAlertDialog(context, "确认", "确定", msg, yesButtonClickListener);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String msg, DialogInterface.OnClickListener yesButtonClickListener){
        return createAlertDialog(context, title, "确定", msg, yesButtonClickListener);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String yesButtonLabel, String msg, DialogInterface.OnClickListener yesButtonClickListener){
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(context);
        alBuilder.setMessage(msg);
        alBuilder.setPositiveButton(yesButtonLabel, yesButtonClickListener);
        // Both buttons share the listener, which tells them apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        alBuilder.setNegativeButton("取消", yesButtonClickListener);
        alBuilder.setTitle(title);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alBuilder.setCancelable(false);
        return alBuilder.create();
    }

    /**
     * public 创建带确定按钮的对话框
     * @param context   父窗口
     * @param title     标题
     * @param msg       显示信息
     * @return    返回值
     */
    public static AlertDialog createAlertDialog(Context context, String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // A null listener means tapping the button just dismisses the dialog.
        builder.setPositiveButton("确定", null);
        builder.setTitle(title);
        return builder.create();
    }

    /**
     * public 创建一个自定义的对话框
     * @param context   父窗口
     * @param title     标签
     * @param msg       内容
     * @param button1Content    第1个按钮文字
     * @param button2Content    第2个按钮文字
     * @param onClickListener
     * @return
     */
    public static AlertDialog createCustomAlertDialog(Context context, String title, String msg, String button1Content, String button2Content, View.OnClickListener onClickListener){
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = alBuilder.create();
        alertDialog.setCancelable(true);
        // Shown before its window content is replaced: showing installs the dialog's own layout,
        // so setting view_alert afterwards keeps it from being overwritten.
        alertDialog.show();
        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.view_alert);
        TextView titleTextView = (TextView) window.findViewById(R.id.alert_TitleTextView);
        titleTextView.setText(title);
        TextView contentTextView = (TextView) window.findViewById(R.id.alert_contentTextView);
        contentTextView.setText(msg);
        Button button1 = (Button) window.findViewById(R.id.alert_button1);
        button1.setText(button1Content);
        Button button2 = (Button) window.findViewById(R.id.alert_button2);
        button2.setText(button2Content);
        // Both buttons get one View listener, which must branch on the clicked view's id; these
        // are plain Buttons, so a click does not dismiss the dialog and the listener has to call
        // dismiss itself.
        button1.setOnClickListener(onClickListener);
        button2.setOnClickListener(onClickListener);
        return alertDialog;
    }

    /**
     * public 创建一个自定义的对话框(确定取消按钮)
     * @param context   父窗口
     * @param msg       内容
     * @param onClickListener   点击事件监听器
     * @return  对话框
     */
    public static AlertDialog createCustomAlertDialog(Context context, String msg, View.OnClickListener onClickListener){
        // The argument order maps the title to 确定, button1 to 取消 and button2 to 确定.
        return createCustomAlertDialog(context, "确定", msg, "取消", "确定", onClickListener);
    }
}
