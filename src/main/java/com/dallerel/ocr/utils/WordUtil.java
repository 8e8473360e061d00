/*
 * Returns localized strings from the app's resources, which are cached in a static field when the
 * class first loads. A resId of 0 yields an empty string without any lookup.
 */
package com.dallerel.ocr.utils;

import android.content.res.Resources;

import com.dallerel.ocr.App;

public class WordUtil {
    private static Resources sResources = App.mInstance.getResources();

    public static String getString(int resId){
        if(resId == 0){
            return "";
        }else{
            return sResources.getString(resId);
        }
    }

    public static String getString(int resId, Object...formatStrings){
        if(resId==0){
            return "";
        }else{
            return sResources.getString(resId, formatStrings);
        }
    }
}
