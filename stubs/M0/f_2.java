// Stand-in for the ads SDK's base ad view (R8 name).
package M0;

import android.content.Context;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    public f_2(Context context) {
        super(context);
    }
}
