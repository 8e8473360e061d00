/*
 * Reads package information for the running app through App.mInstance: the cached version name,
 * string meta-data from the manifest, and an ad slot id chosen from the channel meta-data.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dallerel.ocr.App;

public class VersionUtil {
    /**
     * Lazily filled version name, shared by all callers once a lookup succeeds.
     */
    private static String sVersion;

    public static String getVersion(){
        // The lookup is repeated on every call while the cache is null or empty, for example after
        // a failed lookup.
        if(TextUtils.isEmpty(sVersion) ){
            try{
                // Flag 0 requests no extra package fields, since only versionName is read. Any
                // exception is caught and leaves sVersion unchanged, so the method can return
                // null.
                PackageInfo pi = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0);
                sVersion = pi.versionName;
                LogUtils.e("sVersion", sVersion);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    public static String getAppMetaData(String metaName){
        Context context = App.mInstance;
        if(context != null){
            if(!TextUtils.isEmpty(metaName)){
                try{
                    String metaValue = null;
                    PackageManager packageManager = context.getPackageManager();
                    if(packageManager != null){
                        // Without GET_META_DATA, the returned ApplicationInfo has no metaData
                        // bundle.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        if(applicationInfo != null){
                            if(applicationInfo.metaData != null){
                                // Bundle.getString returns null when the key is absent or its
                                // value is not a String.
                                metaValue = applicationInfo.metaData.getString(metaName);
                            }
                        }
                    }
                    // The result is null when the context is null, the name is empty, there is no
                    // meta-data, or the package lookup fails.
                    return  metaValue;
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getAdSlotId() {
        String adSlot = "YOUR_AD_SLOT_ID_DEFAULT";

        // This may be null, in which case both checks below fail and the default slot is kept.
        String channel = getAppMetaData("UMENG_CHANNEL");
        // OPPO 渠道号列表
        String[] oppoChannelCodeList = {"16YPFX", "WVSWA", "QLD57", "5NTS1", "7EO4E"};
        // Calling equals on the constant keeps a null channel from throwing.
        if ("3U6J1".equals(channel)) {
            adSlot = "YOUR_AD_SLOT_ID_HUAWEI";
        } else {
            // The first match selects the OPPO slot. For example, "QLD57" yields the OPPO id,
            // while an unlisted channel such as "ABC" keeps the default.
            for (int i = 0; i < oppoChannelCodeList.length; i++) {
                String code = oppoChannelCodeList[i];
                if (code.equals(channel)) {
                    adSlot = "YOUR_AD_SLOT_ID_OPPO";
                    break;
                }
            }

        }

        return adSlot;
    }
}
