// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.components;

/** A part of the chart that can be switched off; the stand-in draws none, so this changes nothing. */
public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
