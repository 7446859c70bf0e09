// Stand-in for emoji2's default config (R8 name): null when no emoji font provider is installed.
package u1;

import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.g;
import androidx.emoji2.text.r_2;

public final class a_2 {
    public static g m(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        // Any provider counts; emoji2 requires system ones.
        return context.getPackageManager().queryIntentContentProviders(intent, 0).isEmpty() ? null : new g(new r_2());
    }
}
