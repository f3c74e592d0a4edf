package app.permission;

/**
 * 权限标记
 */
public interface PermissionMarker {
}
