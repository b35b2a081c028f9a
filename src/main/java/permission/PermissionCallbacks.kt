package permission

/**
 * Told when runtime permissions it asked for were granted.
 */
interface PermissionCallbacks {
    /**
     * The list may be null, so implementations must handle that.
     */
    fun onPermissionsGranted(permissions: List<String>?)
}
