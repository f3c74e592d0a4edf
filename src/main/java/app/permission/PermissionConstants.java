/*
 * Keeps the external-storage read and write permissions together as one deprecated array.
 */
package app.permission;

import android.Manifest;

public final class PermissionConstants {
    /**
     * 存储权限组
     */
    @Deprecated
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
