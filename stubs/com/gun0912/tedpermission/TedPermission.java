/*
 * check() needs an Activity context and requests missing permissions with code 0; the listener
 * hears nothing after the user answers, while TedPermission runs its own request screen and
 * reports the answer.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the permission library's checker, which no registry serves here. check() calls
 * the listener when every permission is granted; otherwise it asks the activity for the missing
 * ones, and first shows the denied message when the user had already denied one of them.
 */
public class TedPermission {

    private final Context context;
    private a_2 listener;
    private int deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission a(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        List<String> missing = new ArrayList<>();
        boolean deniedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                deniedBefore |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.a();
            }
            return;
        }
        if (deniedBefore && deniedMessage != 0) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 0);
    }
}
