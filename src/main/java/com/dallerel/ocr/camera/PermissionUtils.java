package com.dallerel.ocr.camera;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime permission requests through AndPermission.
 */
public class PermissionUtils {

    public interface PermissionListener {
        void onSuccess(Context context);

        void onFailed(Context context);
    }

    /**
     * Asks for every permission of the given groups (e.g. Permission.Group.CAMERA). onSuccess runs
     * when all are granted, onFailed when any is denied.
     */
    public static void applicationPermissions(final Context context, final PermissionListener listener, String[]... groups) {
        AndPermission.with(context)
                .runtime()
                .permission(groups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        listener.onSuccess(context);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        listener.onFailed(context);
                    }
                })
                .start();
    }
}
