package callbacks;

/**
 * Told whether a runtime permission was granted.
 */
public interface PermissionResultCallback {
    void onResult(boolean granted);
}
