/*
 * Opens the system package installer for an APK on disk by starting an ACTION_VIEW intent that
 * carries a file URI and the APK MIME type; the two overloads differ only in taking a path string
 * or a File.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkInstall {

    public static void install(Context context, String apkFilePath) {
        Uri uri = Uri.fromFile(new File(apkFilePath));
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // where startActivity without the flag throws.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    public static void install(Context context, File apkFilePath) {
        Uri uri = Uri.fromFile(apkFilePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

}
