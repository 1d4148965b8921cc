/*
 * Opens the Android share sheet from the Qt activity, either for a line of text or for a local
 * file exposed as a FileProvider content URI.
 */
package com.lorrovan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import org.qtproject.qt5.android.QtNative;

public class QShareUtils
{
    protected QShareUtils() {
    }

    public static void share(String title, String link)
    {
        Activity activity = QtNative.activity();
        if (activity == null)
            return;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The text is the title and the link joined by one space, e.g. "Score" and "L" give "Score
        // L".
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + " " + link);
        shareIntent.setType("text/plain");
        QtNative.activity().startActivity(shareIntent);
    }

    public static void shareBinary(String path, String mimeType)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        File newFile = new File(path);
        // The authority must match a FileProvider registered for the app, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(QtNative.activity(), "com.lorrovan.playerlite.fileprovider", newFile);

        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType(mimeType);
        // Without this grant, the receiving app could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        QtNative.activity().startActivity(shareIntent);
    }

    /**
     * Returns the package versionCode as a string, or "YYYY" when the package lookup fails.
     */
    public static String versionCode()
    {
       String vCode = "YYYY";
        try {
            PackageInfo pinfo = QtNative.activity().getPackageManager().getPackageInfo(QtNative.activity().getPackageName(), 0);
             vCode = Integer.toString(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {}
        return vCode;
    }
}
