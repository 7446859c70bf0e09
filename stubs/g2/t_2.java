// Stand-in for material's password toggle end icon (R8 name): q() refreshes its state.
package g2;

import android.widget.EditText;

public class t_2 {
    public EditText f;

    public void q() {
        f.refreshDrawableState();
    }
}
