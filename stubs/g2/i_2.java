// Stand-in for material's dropdown end icon (R8 name): u() shows or hides the dropdown unless
// m marks it as just toggled; o is when that was.
package g2;

import android.widget.AutoCompleteTextView;

public class i_2 {
    public boolean m;
    public long o;
    private final AutoCompleteTextView view;

    public i_2(AutoCompleteTextView view) {
        this.view = view;
    }

    public void u() {
        if (m) {
            return;
        }
        if (view.isPopupShowing()) {
            view.dismissDropDown();
        } else {
            view.showDropDown();
        }
    }
}
