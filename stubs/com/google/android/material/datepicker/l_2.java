// Stand-in for a material date picker class (R8 name): L() is the call its toggle click makes.
package com.google.android.material.datepicker;

public class l_2 {
    public void L() {
    }
}
