/*
 * Holds one entry for feedback images: a public isUploadHolder flag and an image path, set
 * together by the two-argument constructor.
 */
package com.yt.mall.my.feedback.modle;

import java.io.Serializable;

public class FeedbackItemVO implements Serializable {

    public boolean isUploadHolder;
    public String imagePath;

    public FeedbackItemVO(){}

    public FeedbackItemVO(boolean isUploadHolder, String imagePath){
        this.isUploadHolder = isUploadHolder;
        this.imagePath = imagePath;
    }
}
