package com.yt.widgets.dialog.choicedialog;

/** How a ChoiceDialog shows its message: plain text, or a one-line field pre-filled with it. */
public enum ChoiceDialogMessageStyle {
    SIMPLE_TEXT, SINGLE_EDIT
}
