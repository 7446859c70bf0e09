// Stand-in for the fragment manager's ViewModel (R8 name).
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public class H_2 extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public H_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
