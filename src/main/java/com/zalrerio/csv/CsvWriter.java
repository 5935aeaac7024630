/*
 * Appends objects to a CSV file one line at a time. A RowAdapter turns each object into cells, the
 * cells are escaped and joined with commas, and then a newline is written. The constructor opens
 * the file in append mode, and close must be called to release it. IO errors during writing are
 * printed and swallowed, so callers never see a failure.
 */
package com.zalrerio.csv;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * csv写入工具
 */
public class CsvWriter<T> implements Closeable {
    private final FileWriter writer;
    private final RowAdapter<T> adapter;

    /**
     * @param writeFile 追加写入的csv文件
     * @param rowAdapter 设置数据如何在csv文件中表现
     */

    public CsvWriter(File writeFile, RowAdapter<T> rowAdapter) throws IOException {
        // The adapter is checked before the FileWriter is created, so a null adapter fails without
        // leaving a file handle open.
        Objects.requireNonNull(rowAdapter, "adapter must not be null");
        writer = new FileWriter(writeFile, true);
        adapter = rowAdapter;
    }

    public void write(List<T> list) {
        write(list, 0);
    }

    /**
     * Writes the elements in list order, starting at index.
     */
    private void write(List<T> list, int index) {
        // A negative or past-the-end index and an empty or null list all write nothing.
        if (list == null || list.isEmpty() || index < 0 || index >= list.size()) {
            return;
        }
        for (int i = index; i < list.size(); i++) {
            T t = list.get(i);
            write(t);
        }
    }


    /**
     * 将csv文件写入数据
     *
     * @param data 通过{@link RowAdapter}转为一行数据
     */
    public void write(T data) {
        // A null element is skipped entirely, with no blank line written for it.
        if (data == null) return;
        writeRow(adapter.adapt(data));
        // This runs even when writeRow writes nothing, so an adapter returning null or an empty
        // array produces an empty line.
        newLine();
    }

    public void newLine() {
        try {
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeRow(String[] splits) {
        if (splits == null || splits.length == 0) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            if (i > 0) {
                line.append(",");
            }
            line.append(processSpecialChar(splits[i]));
        }
        try {
            writer.write(line.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理可能产生换行的特殊字符
     */
    private String processSpecialChar(String raw) {
        // Null and empty cells are returned unchanged, and StringBuilder.append then writes a null
        // cell as the text null.
        if (raw == null || raw.isEmpty()) return raw;
        // A cell holding a comma, LF, CR or quote is quoted with inner quotes doubled: a,"b becomes
        // "a,""b".
        if (raw.contains(",") || raw.contains("\n") || raw.contains("\r") || raw.contains("\"")) {
            if (raw.contains("\"")) {
                raw = raw.replace("\"", "\"\"");
            }
            raw = "\"" + raw + "\"";
        }
        return raw;
    }

    @Override
    public void close() {
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
