/*
 * Turns a batch of APM reports into one JSON upload and posts it to the tracking URL of the
 * current environment. The batch is wrapped in an ApmUpload that carries shared upload info plus
 * one ApmUploadData per report, then serialized with Gson. The response is not used.
 */
package com.yt.mall.apm;

import com.google.gson.Gson;
import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.report.ReportSender;
import com.yt.env.EnvHelper;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.util.ArrayUtils;
import com.yt.util.Logs;
import com.yt.utils.UtilsKt;

import java.util.ArrayList;
import java.util.List;

public class ApmReportSender implements ReportSender {

    @Override
    public void send(List<Report> list) {
        // Returns early with nothing sent when ArrayUtils reports the list as empty.
        if (ArrayUtils.isEmpty(list)) return;

        Logs.d("upload apm data --- " + list.toString());

        ApmUpload apmUpload = new ApmUpload();
        apmUpload.setInfo(UtilsKt.newUploadInfo());
        // Sized to the batch, since each report adds exactly one entry.
        List<ApmUploadData> dataList = new ArrayList<>(list.size());
        for (Report report : list) {
            dataList.add(ApmUploadData.newUploadData(report));
        }
        apmUpload.setDataList(dataList);

        // Gson turns the ApmUpload into a JSON object, so the body uses its field names, with the
        // list under "datas".
        HttpReq.createReq()
                .url(EnvHelper.getInstance().getEnvUtil().getTrackUrl())
                .jsonReqBody(new Gson().toJsonTree(apmUpload).getAsJsonObject())
                .allowResNull(true)
                .start(new ReqCallback<Object>() {
                    // Both callbacks are empty, so this class ignores success and failure alike.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(HttpRes<Object> res) {
                    }
                });
    }
}
