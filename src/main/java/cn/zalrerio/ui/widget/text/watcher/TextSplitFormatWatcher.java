/*
 * Reformats the EditText's content after each edit. afterTextChanged strips every separator,
 * rebuilds the text with format, and uses cursorFor to put the cursor back after the same count of
 * non-separator characters. The formatting flag stops the replace from running the watcher again
 * on its own edit.
 */
package cn.zalrerio.ui.widget.text.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a mobile number as typed into 3-4-4 digits with a separator: "13812345678" shows as
 * "138 1234 5678". Separators typed or left over elsewhere are removed.
 */
public class TextSplitFormatWatcher implements TextWatcher {
    private static final int[] SPLIT_AFTER = {3, 7};
    private final EditText editText;
    private final char separator = ' ';
    private boolean formatting;

    public TextSplitFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    public char getSeparator() {
        return separator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = format(text);
        if (formatted.equals(text)) {
            return;
        }
        int cursor = editText.getSelectionEnd();
        // The cursor is remembered as a count of non-separator characters before it, since
        // separators shift when the text is rebuilt.
        int digitsBeforeCursor = 0;
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (text.charAt(i) != separator) digitsBeforeCursor++;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        editText.setSelection(cursorFor(formatted, digitsBeforeCursor));
    }

    /** The text with separators only after the 3rd and 7th non-separator characters. */
    String format(String text) {
        StringBuilder sb = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == separator) continue;
            // A separator goes before the 4th and 8th characters only, so none trails the text:
            // "1381234" becomes "138 1234", and a 12th character stays in the last group.
            if (digits == SPLIT_AFTER[0] || digits == SPLIT_AFTER[1]) sb.append(separator);
            sb.append(c);
            digits++;
        }
        return sb.toString();
    }

    private int cursorFor(String formatted, int digitsBeforeCursor) {
        int digits = 0;
        for (int i = 0; i < formatted.length(); i++) {
            // Returns the index just after the wanted count: for 3 characters in "138 1234" it
            // answers 3, before the space; a count that reaches the last character answers the
            // length.
            if (digits == digitsBeforeCursor) return i;
            if (formatted.charAt(i) != separator) digits++;
        }
        return formatted.length();
    }
}
