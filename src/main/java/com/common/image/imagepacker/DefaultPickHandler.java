/*
 * Records the outcome of an image pick as a status code plus a photo path list, and carries them
 * through a Parcel so they can travel in an Intent. success, cancel or error set the state, and
 * handleActivityResult reads the object back from the "call_back" extra and forwards that status
 * to a HandlerCallBack.
 */
package com.common.image.imagepacker;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DefaultPickHandler implements IHandlerCallBack , Parcelable {

    static final int STATUS_SUCCESS = 13;
    static final int STATUS_CANCEL = 14;
    static final int STATUS_ERROR = 15;

    public interface HandlerCallBack {
        void onSuccess(List<String> photos);

        void onCancel();

        void onError();
    }

    public List<String> photoList;
    public int status;

    public DefaultPickHandler() {

    }

    /**
     * Reads fields in the order writeToParcel writes them, list first and then status; changing
     * one order without the other would misread both.
     */
    protected DefaultPickHandler(Parcel in) {
        photoList = in.createStringArrayList();
        status = in.readInt();
    }


    public static void handleActivityResult(int requestCode, int resultCode, Intent data, HandlerCallBack callBack) {

        // requestCode and resultCode are not checked, so any Intent carrying the extra is handled.
        if (data == null || callBack == null) return;
        DefaultPickHandler defaultPickHandler = data.getParcelableExtra("call_back");
        if (defaultPickHandler == null) return;
        // Any other status, such as 0 when no outcome method ran, matches no case and no callback
        // fires.
        switch (defaultPickHandler.status) {
            case STATUS_SUCCESS:
                callBack.onSuccess(defaultPickHandler.photoList);
                break;
            case STATUS_CANCEL:
                callBack.onCancel();
                break;
            case STATUS_ERROR:
                callBack.onError();
                break;

        }
    }

    @Override
    public void success(List<String> results) {
        status = STATUS_SUCCESS;
        // Copies results so later changes to the caller's list leave the stored paths unchanged; a
        // null list throws here.
        photoList = new ArrayList<>(results);
    }

    @Override
    public void cancel() {
        status = STATUS_CANCEL;
    }

    @Override
    public void error() {
        status = STATUS_ERROR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(photoList);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DefaultPickHandler> CREATOR = new Parcelable.Creator<DefaultPickHandler>() {
        @Override
        public DefaultPickHandler createFromParcel(Parcel in) {
            return new DefaultPickHandler(in);
        }

        @Override
        public DefaultPickHandler[] newArray(int size) {
            return new DefaultPickHandler[size];
        }
    };
}
