/*
 * Request body for one APM upload: shared upload info plus the list of per-report entries,
 * serialized by Gson.
 */
package com.yt.mall.apm;

import com.google.gson.annotations.SerializedName;
import com.zalrerio.model.UploadInfo;

import java.io.Serializable;
import java.util.List;

class ApmUpload implements Serializable {

    private UploadInfo info;
    /**
     * Gson writes this list under the key "datas" and not under the field name.
     */
    @SerializedName(value = "datas")
    private List<ApmUploadData> dataList;

    public UploadInfo getInfo() {
        return info;
    }

    public void setInfo(UploadInfo info) {
        this.info = info;
    }

    public List<ApmUploadData> getDataList() {
        return dataList;
    }

    public void setDataList(List<ApmUploadData> dataList) {
        this.dataList = dataList;
    }
}
