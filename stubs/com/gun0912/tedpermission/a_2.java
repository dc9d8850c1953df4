/*
 * One no-argument callback.
 */
package com.gun0912.tedpermission;

/**
 * Stand-in for the permission library's listener, which no registry serves here: TedPermission
 * calls a() when every asked permission is granted.
 */
public interface a_2 {

    void a();
}
