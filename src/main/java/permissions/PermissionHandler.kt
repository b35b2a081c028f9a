package permissions

/** Asks the user for the runtime permissions that the app's features need. */
interface PermissionHandler {
    /**
     * Takes Android permission names, as in Manifest.permission.
     */
    fun requestPermissionsIfMissing(permissions: List<String>)
}
