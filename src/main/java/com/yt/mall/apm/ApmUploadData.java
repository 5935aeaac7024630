/*
 * One entry in the upload list, pairing a report with a type code and its timestamp as text. A
 * null report gives an entry whose fields are all null.
 */
package com.yt.mall.apm;

import com.zalrerio.apm.model.Report;

import java.io.Serializable;

class ApmUploadData implements Serializable {

    private String type;
    private String requestTime;
    private Report data;

    /**
     * Private, so entries are only made through newUploadData.
     */
    private ApmUploadData() {
        // do nothing
    }

    static ApmUploadData newUploadData(Report report) {
        ApmUploadData apmUploadData = new ApmUploadData();
        if (report != null) {
            apmUploadData.type = "1004";
            // The timestamp is sent as its decimal string form.
            apmUploadData.requestTime = String.valueOf(report.getTimestamp());
            apmUploadData.data = report;
        }
        return apmUploadData;
    }
}
