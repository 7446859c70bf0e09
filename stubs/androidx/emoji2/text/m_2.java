// Stand-in for emoji2's font loader (R8 name): f is its context.
package androidx.emoji2.text;

import android.content.Context;

public class m_2 {
    public final Context f;

    public m_2(Context f) {
        this.f = f;
    }
}
