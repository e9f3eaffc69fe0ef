/*
 * Declares a class with no fields or methods.
 */
package com.dalvatia.wateruser.view.releasetask;

public class StageReleaseTaskListAdapter {
}
