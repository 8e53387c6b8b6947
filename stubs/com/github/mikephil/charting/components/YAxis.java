// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.components;

/** A y axis; the stand-in draws none. */
public class YAxis extends AxisBase {
}
