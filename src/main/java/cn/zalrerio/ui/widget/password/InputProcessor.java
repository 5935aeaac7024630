/*
 * Maps key codes to small editing steps on an Editable and its cursor: digit keys insert their
 * digit, delete removes the character before the cursor or the selected range, and any other key
 * leaves the text as it is. Factory builds every processor once in a static table, and get looks
 * one up by key code for the caller to apply to its current text.
 */
package cn.zalrerio.ui.widget.password;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;

/**
 * 预处理
 */
public interface InputProcessor {
    /**
     * 处理输入框信息
     * 包括内容、光标位置
     */
    Editable process(Editable editable);

    /**
     * 工厂
     */
    class Factory {
        /**
         * 默认的预处理，什么都不做
         */
        static final InputProcessor DEFAULT = new InputProcessor() {
            @Override
            public Editable process(Editable editable) {
                return editable;
            }
        };
        /**
         * 预处理 - 插入
         */
        static InputProcessor newInsert(String content) {
            return new InsertProcessor(content);
        }
        /**
         * 预处理 - 删除光标的前一个字符
         */
        static final InputProcessor DELETE = new InputProcessor() {

            @Override
            public Editable process(Editable editable) {
                // Empty text has nothing to delete, so only the cursor is reset to 0.
                if (TextUtils.isEmpty(editable)) {
                    Selection.setSelection(editable, 0);
                    return editable;
                }
                int start = Selection.getSelectionStart(editable);
                int end = Selection.getSelectionEnd(editable);
                // 无选区时
                if (start == end) {
                    // Without a selection, the character just before the cursor goes: with "123"
                    // and the cursor at 3, start becomes 2, "3" is deleted and the cursor ends at
                    // 2. With the cursor at 0, start becomes -1 and nothing is deleted.
                    start--;
                    if (start >= 0) {
                        editable.delete(start, end);
                        Selection.setSelection(editable, start);
                    } else {
                        Selection.setSelection(editable, 0);
                    }
                } else {
                    //有选区时
                    editable.delete(start, end);
                    Selection.setSelection(editable, start);
                }
                return editable;
            }
        };
        /**
         * Enter maps to the no-op processor, so looking it up leaves the text unchanged.
         */
        static final InputProcessor ENTER = DEFAULT;

        private static final SparseArray<InputProcessor> PROCESSOR_MAP;

        static {
            PROCESSOR_MAP = new SparseArray<>();
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_0, newInsert("0"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_1, newInsert("1"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_2, newInsert("2"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_3, newInsert("3"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_4, newInsert("4"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_5, newInsert("5"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_6, newInsert("6"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_7, newInsert("7"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_8, newInsert("8"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_9, newInsert("9"));
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_DEL, DELETE);
            PROCESSOR_MAP.put(KeyEvent.KEYCODE_ENTER, ENTER);
        }


        public static InputProcessor get(int key) {
            // Key codes missing from the table fall back to DEFAULT, so get never returns null.
            return PROCESSOR_MAP.get(key, DEFAULT);
        }
    }
}
