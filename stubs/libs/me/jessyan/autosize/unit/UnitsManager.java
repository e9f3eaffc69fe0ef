// Stand-in for AndroidAutoSize (me.jessyan.autosize.unit.UnitsManager): the units settings; none are changed by the app.
package me.jessyan.autosize.unit;

public class UnitsManager {
}
