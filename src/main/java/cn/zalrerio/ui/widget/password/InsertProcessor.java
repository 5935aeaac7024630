/*
 * Inserts a fixed string at the cursor, or replaces the selected range with it, and moves the
 * cursor to just after the new text.
 */
package cn.zalrerio.ui.widget.password;

import android.text.Editable;
import android.text.Selection;

/**
 * 插入输入处理器
 */
class InsertProcessor implements InputProcessor {
    private final String inputContent;

    InsertProcessor(String inputContent) {
        this.inputContent = inputContent;
    }

    @Override
    public Editable process(Editable editable) {
        String content = this.inputContent;
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // 无选区时
        if (start == end) {
            editable.insert(start, content);
            // With "12" and the cursor at 2, inserting "3" gives "123" with the cursor at 3.
            Selection.setSelection(editable, start + content.length());
        } else {
            //有选区时
            editable.replace(start, end, content);
            Selection.setSelection(editable, start + content.length());
        }
        return editable;
    }
}
