// Stand-in for material's clear-text end icon (R8 name): q() refreshes its state.
package g2;

import android.widget.EditText;

public class d {
    public EditText i;

    public void q() {
        i.refreshDrawableState();
    }
}
