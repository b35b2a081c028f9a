package finalizers

/**
 * Classes whose finalize() is known to fail or time out on the finalizer daemon during GC (for
 * example "BinderProxy.finalize() timed out"); such errors say nothing about the app's state.
 */
val FinalizerClasses: Set<String> = setOf(
    "android.os.BinderProxy",
    "android.content.res.AssetManager",
    "android.database.CursorWindow",
    "android.database.sqlite.SQLiteCursor",
    "android.database.sqlite.SQLiteDatabase",
    "android.os.Parcel",
    "java.util.concurrent.ThreadPoolExecutor",
    "com.android.internal.os.BinderInternal\$GcWatcher",
)
