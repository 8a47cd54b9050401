package com.wellevex.tools.Game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GameUtils {
    /**
     * The application's meta-data value under key as a string (numbers too), or null when absent.
     */
    public static String getMetaDataFromApp(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app without any meta-data has a null bundle; that and a missing key both give
            // null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The middle segment of the package name: com.sgjgf.quick gives sgjgf.
     */
    public static String getAppAbbName(Context context) {
        // A package name with no dot throws ArrayIndexOutOfBoundsException here.
        return context.getPackageName().split("\\.")[1];
    }
}
