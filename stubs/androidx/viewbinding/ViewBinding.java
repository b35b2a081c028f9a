// Stand-in for androidx.databinding:viewbinding (androidx.viewbinding.ViewBinding); served only by Google's Maven, not Maven Central.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
