/*
 * Holds up to three untyped slots whose meaning depends on kind, and each constructor sets kind
 * and fills primary, secondary and tertiary in its own layout. The ImageTarget members read the
 * slots in the kind 2 layout: width and height cast primary to Size2, id hashes secondary, and
 * scale casts tertiary. toString formats only kind 0, as a deep link request of uri, action and
 * mimetype, and leaves other kinds to the default.
 */
package androidx.navigation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import descriptors.ClassifierDescriptor
import image.ImageTarget
import imaging.ScaleType
import imaging.Size2
import network.ServerUrl
import network.endpoint.Credentials
import session.SessionHolder

// One holder for several shapes, chosen by kind:
// 0 deep link request, 1 server request, 2 image target, 3 classifier type with arguments.
class RequestWrapper : ImageTarget {
    /**
     * Mutable, unlike the slots, so kind can be changed after construction without changing which
     * values are held.
     */
    @JvmField
    var kind: Int
    @JvmField
    val primary: Any?
    @JvmField
    val secondary: Any?
    @JvmField
    val tertiary: Any?

    override val height: Int
        get() {
            return (primary as Size2).height
        }

    override val id: Int
        get() {
            // A null or empty id falls back to this object's own hashCode, so two such targets get
            // different ids; "abc" always yields "abc".hashCode().
            val str = secondary as String?
            return if (TextUtils.isEmpty(str)) hashCode() else str!!.hashCode()
        }

    override fun getScale() : ScaleType? {
        return tertiary as ScaleType?
    }

    /**
     * No view is attached and bitmaps or drawables are accepted without being stored.
     */
    override fun getView(): View? {
        return null
    }

    override val width: Int
        get() {
            return (primary as Size2).width
        }

    override fun isAttached(): Boolean {
        return false
    }

    override fun setBitmap(bitmap: Bitmap?): Boolean {
        return true
    }

    override fun setDrawable(drawable: Drawable?): Boolean {
        return true
    }

    override fun toString(): String {
        if (kind != 0) return super.toString()
        val sb = StringBuilder()
        sb.append("NavDeepLinkRequest{")
        if (primary != null) sb.append(" uri=${primary.toString()}")
        if (secondary != null) sb.append(" action=$secondary")
        if (tertiary != null) sb.append(" mimetype=$tertiary")
        sb.append(" }")
        return sb.toString()
    }

    constructor(id: String?, size: Size2?) {
        kind = 2
        secondary = id
        primary = size
        // Image targets always start with CROP scaling.
        tertiary = ScaleType.CROP
    }

    constructor(serverUrl: ServerUrl, credentials: Credentials?, sessionHolder: SessionHolder?) {
        kind = 1
        primary = serverUrl
        secondary = credentials
        tertiary = sessionHolder
    }

    constructor(classifierDescriptor: ClassifierDescriptor, arguments: List<*>, parent: RequestWrapper?) {
        kind = 3
        primary = classifierDescriptor
        secondary = arguments
        tertiary = parent
    }

    /**
     * Maps the intent's action, type and data onto the kind 0 layout.
     */
    constructor(intent: Intent) : this(intent.action, intent.type, intent.data)

    constructor(action: String?, mimeType: String?, uri: Uri?) {
        kind = 0
        primary = uri
        secondary = action
        tertiary = mimeType
    }
}
