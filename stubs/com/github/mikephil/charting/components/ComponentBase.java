// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.components;

/** A part of the chart that can be switched off. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
