// Replacement for androidx.core's ContextCompat, which is served only as an AAR from a repository
// these machines don't reach. Only the member the app calls, handing on to the platform.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    /**
     * This always calls Context.getDrawable, which needs API 21; the androidx class also serves
     * older levels through Resources.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
