/*
 * Logs every non-null APM report to the debug log and, while a writer is open, also writes it as a
 * CSV row to a file in external storage named after the current date. The csvWriter field is the
 * only shared state: the constructor opens it, the lifecycle callbacks close it and set it to null
 * on stop or background, and reopen it on start or foreground. report() reads that field once and
 * skips the CSV step whenever it is null, so reports keep reaching the debug log even with no file
 * open.
 */
package com.yt.mall.apm;

import android.os.Environment;

import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.Reporter;
import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.util.ApmLifecycleCallback;
import com.zalrerio.csv.CsvWriter;
import com.zalrerio.csv.RowAdapter;
import com.yt.util.Logs;
import com.yt.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class ApmLogger implements Reporter {

    /**
     * Null while the app is stopped or in the background, or when opening the file failed;
     * report() checks for null before writing.
     */
    private CsvWriter<Report> csvWriter;

    public ApmLogger() {
        csvWriter = newCsvWriter();
        // The callbacks open and close the CSV file to follow the APM library's app lifecycle
        // events, so no writer stays open in the background.
        HiApm.registerApmLifecycleCallbacks(new ApmLifecycleCallback() {
            @Override
            public void onStart() {
                // Opens a writer only when none exists, so a start after a foreground (or the
                // reverse) does not open a second writer over the first.
                if (csvWriter == null) {
                    csvWriter = newCsvWriter();
                }
            }

            @Override
            public void onForeground() {
                if (csvWriter == null) {
                    csvWriter = newCsvWriter();
                }
            }

            @Override
            public void onStop() {
                // Closing and then setting the field to null makes report() skip file output until
                // onStart or onForeground opens a new writer.
                if (csvWriter != null) {
                    csvWriter.close();
                    csvWriter = null;
                }
            }

            @Override
            public void onBackground() {
                if (csvWriter != null) {
                    csvWriter.close();
                    csvWriter = null;
                }
            }
        });
    }

    private CsvWriter<Report> newCsvWriter() {
        // The file name holds only the date, so every writer opened on the same day uses the same
        // path, for example "apm-test-" + date + ".csv".
        String time = TimeUtils.yyyy_MM_DD_format(Calendar.getInstance().getTime().getTime());
        File file = new File(Environment.getExternalStorageDirectory(),
                new StringBuilder("apm-test-").append(time).append(".csv").toString());

        CsvWriter<Report> writer;
        try {
            // Each report becomes one row with five columns in a fixed order: current, formatted
            // timestamp, type, value, stack trace.
            writer = new com.zalrerio.csv.CsvWriter<>(file, new RowAdapter<Report>() {
                @Override
                public String[] adapt(Report model) {
                    String current = model.getCurrent();
                    String reportTime = TimeUtils.yyyy_MM_DD_HH_mm_ss_format(model.getTimestamp());
                    String type = model.getType();
                    String value = model.getValue();
                    String stackTrace = model.getStackTrace();
                    return new String[]{current, reportTime, type, value, stackTrace};
                }
            });
        } catch (IOException e) {
            // If the file cannot be opened the method returns null, and the logger then only
            // writes to the debug log.
            e.printStackTrace();
            writer = null;
        }
        return writer;
    }

    @Override
    public void report(Report report) {
        if (report == null) {
            return;
        }

        Logs.d(ApmLogger.class.getSimpleName(), report.toJSONObject().toString());
        // Reading the field into a local once means the null check and the write use the same
        // reference, even if a lifecycle callback sets the field to null in between.
        CsvWriter<Report> writer = csvWriter;
        if (writer != null) {
            writer.write(report);
        }
    }
}
