/*
 * Enumerates three choice-dialog styles: single, couple and simple.
 */
package com.yt.widgets.dialog.choicedialog;

public enum ChoiceDialogStyle {
  SINGLE, COUPLE, SIMPLE
}
