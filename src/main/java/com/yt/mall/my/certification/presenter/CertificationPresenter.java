/*
 * Presenter for the real-name identity records screens: it lists and searches records page by
 * page, sets a default, deletes, adds, loads and edits a record, checks ID card images, and picks
 * a record for a cart. Each constructor binds one kind of view and registers itself with it
 * through setPresenter. The chooser and manage views are also stored as commonView, which
 * setDefaultCertification and deleteCertification report to. The paging fields are shared by both
 * list calls: callers use resetPageNo or addPageNo, check canLoadMore, and then request the list.
 * Every callback checks isValid before touching the view, and Boolean replies are wrapped in an
 * OperaResult.
 */
package com.yt.mall.my.certification.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.yt.framework.BasePresenterImpl;
import com.yt.framework.repository.DataException;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.certification.contract.CertificationContract;
import com.yt.mall.my.certification.modle.CertificationItem;
import com.yt.mall.my.certification.modle.CertificationList;
import com.yt.mall.my.certification.modle.CertificationRequest;
import com.yt.mall.my.certification.modle.IdCardImgCheckResult;
import com.yt.mall.my.certification.modle.OperaResult;
import com.yt.mall.my.certification.modle.OrderCertificationListInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

/**
 * detial:认证管理（实名认证）
 */
public class CertificationPresenter extends BasePresenterImpl implements CertificationContract.Presenter{

    /**
     * Shared view for the default and delete calls; only the ChooseCrtView and ManageView
     * constructors assign it.
     */
    private CertificationContract.CommonView commonView;
    private CertificationContract.ManageView manageView;
    private CertificationContract.ChooseCrtView chooseCrtView;
    private CertificationContract.EditCrtView editCrtView;
    /**
     * One-based page number read when each list request is built; it also decides whether the view
     * replaces its list (page 1) or appends to it.
     */
    private int pageNo=1;
    /**
     * Number of records asked for on each page; it is sent with both list requests.
     */
    private int pageSize=30;
    /**
     * Page count from the latest list response; the starting value of 10 only matters for
     * canLoadMore before the first response arrives.
     */
    private int totalPage=10;
    /**
     * Total number of records, recorded only from an unfiltered first page so that a search does
     * not overwrite it.
     */
    private int totalCount;
    /**
     * Nothing to set up here; requests start only when the view calls a list or edit method.
     */
    @Override
    public void start() {

    }

    /**
     * Binds the chooser screen and also stores it as commonView, so setting a default or deleting
     * from this screen reports back to the same view.
     */
    public CertificationPresenter(CertificationContract.ChooseCrtView chooseCrtView) {
        this.chooseCrtView = chooseCrtView;
        this.commonView = chooseCrtView;
        this.chooseCrtView.setPresenter(this);
    }

    /**
     * Binds the manage screen and also stores it as commonView, so setDefaultCertification and
     * deleteCertification report their results to it.
     */
    public CertificationPresenter(CertificationContract.ManageView manageView) {
        this.manageView = manageView;
        this.commonView = manageView;
        this.manageView.setPresenter(this);
    }

    /**
     * Binds only the edit screen and leaves commonView, manageView and chooseCrtView null, so only
     * the add, detail, modify and image-check calls have a view to report to.
     */
    public CertificationPresenter(CertificationContract.EditCrtView editCrtView) {
        this.editCrtView = editCrtView;
        this.editCrtView.setPresenter(this);
    }

    /**
     * Call this before a refresh: the next request then fetches page 1, and the pageNo == 1 flag
     * makes the view replace its list.
     */
    @Override
    public void resetPageNo() {
        pageNo=1;
    }

    /**
     * Call this before a load-more request, because the request reads pageNo when it is built.
     */
    @Override
    public void addPageNo() {
        pageNo++;
    }

    /**
     * Compares against the latest totalPage. For example, with totalPage 3 it returns true at
     * pages 1 and 2 and false at page 3.
     */
    @Override
    public boolean canLoadMore() {
        return pageNo<totalPage;
    }

    /**
     * Sends the keyword as the realName filter along with the current page and page size, then
     * passes the returned idNumList to manageView.refreshList.
     */
    @Override
    public void getCertificationList(final String keyword) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.ustone.user.queryUserRealNameAuthListByParam")
                .onMainThread()
                .cancelRequestOnStop(manageView)
                .addNonNullableData("realName", keyword)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<CertificationList>>() {
                    @Override
                    public void onSuccess(BaseResponse<CertificationList> certificationListBaseResponse, boolean fromCache) {
                        // The reply can arrive after the screen has gone, so the view is touched
                        // only while it still exists and reports itself valid.
                        if (manageView != null && manageView.isValid()){
                            manageView.hideLoading();
                            if (certificationListBaseResponse != null){
                                // totalPage is overwritten by every response, including filtered
                                // ones, so canLoadMore follows the latest query.
                                totalPage=certificationListBaseResponse.totalPage;
                                // The count is taken only from an unfiltered first page; a keyword
                                // search or a later page keeps the earlier total.
                                if(pageNo == 1 && TextUtils.isEmpty(keyword)){
                                    totalCount = certificationListBaseResponse.totalCount;
                                }
                                // When the body has no data, a null list is passed through; with
                                // pageNo 1 the view is told to replace its contents.
                                manageView.refreshList(certificationListBaseResponse.data != null ? certificationListBaseResponse.data.idNumList : null, pageNo == 1);
                            }else {
                                // A null response gives no list update, only an error with the
                                // default message for missing data.
                                manageView.showError(DataException.DATA_NULL().defaultMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On a failure the throwable's message goes to the view's error display,
                        // and the page counters stay as they were.
                        if (manageView != null && manageView.isValid()){
                            manageView.hideLoading();
                            manageView.showError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows loading, asks the server to make the given record the default, and reports through
     * commonView.setCertificationDefault, so it works from either the manage or the chooser
     * screen.
     */
    @Override
    public void setDefaultCertification(String certificationId) {
        commonView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.setDefaultIdNum")
                .onMainThread()
                .cancelRequestOnStop(commonView)
                .addNonNullableData("id", certificationId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> certificationListBaseResponse, boolean fromCache) {
                        if (commonView != null && commonView.isValid()){
                            commonView.hideLoading();
                            if (certificationListBaseResponse != null){
                                Boolean data = certificationListBaseResponse.data;
                                String message = certificationListBaseResponse.message;

                                // The server message is always copied. success is set only when
                                // the reply carries a Boolean; otherwise it keeps whatever value a
                                // new OperaResult has.
                                OperaResult operaResult = new OperaResult();
                                operaResult.message = message;
                                if (data != null){
                                    operaResult.success = data;
                                }
                                commonView.setCertificationDefault(operaResult);
                            }else {
                                // A null response is shown as a toast, and the view gets no
                                // setCertificationDefault call.
                                ToastUtils.showShortToast(DataException.DATA_NULL().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (commonView != null && commonView.isValid()){
                            commonView.hideLoading();
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as setDefaultCertification, but against the delete endpoint; the result goes to
     * commonView.deleteCertificationResult.
     */
    @Override
    public void deleteCertification(String certificationId) {
        commonView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.deleteIdNum")
                .onMainThread()
                .cancelRequestOnStop(commonView)
                .addNonNullableData("id", certificationId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> certificationListBaseResponse, boolean fromCache) {
                        if (commonView != null && commonView.isValid()){
                            commonView.hideLoading();

                            if (certificationListBaseResponse != null){
                                Boolean data = certificationListBaseResponse.data;
                                String message = certificationListBaseResponse.message;
                                OperaResult operaResult = new OperaResult();
                                operaResult.message = message;
                                if (data != null){
                                    operaResult.success = data;
                                }
                                commonView.deleteCertificationResult(operaResult);
                            }else {
                                // A null response is shown only as a toast, with no
                                // deleteCertificationResult call.
                                ToastUtils.showShortToast(DataException.DATA_NULL().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (commonView != null && commonView.isValid()){
                            commonView.hideLoading();
                        }
                        // The failure toast is shown even when the view is no longer valid; only
                        // hideLoading depends on the validity check.
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Sends a new record: the name, the ID number, firstImg as frontImg, secondImg as backImg, the
     * default and needCheckImg flags, and the validity dates. The result goes to
     * showAddCertificationResult.
     */
    @Override
    public void addCertification(String custName, String custIdNum, String firstImg, String secondImg, boolean shouldDefault, boolean shouldValidate, String validStart, String validEnd) {
        editCrtView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.addIdNum")
                .onMainThread()
                .cancelRequestOnStop(editCrtView)
                .addNonNullableData("custName", custName)
                .addNonNullableData("custIdNum", custIdNum)
                .addNonNullableData("frontImg", firstImg)
                .addNonNullableData("backImg", secondImg)
                .addNonNullableData("isDefault", shouldDefault)//是否是默认
                .addNonNullableData("needCheckImg", shouldValidate)
                .addNonNullableData("validDateStart", validStart)
                .addNonNullableData("validDateEnd", validEnd)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> certificationListBaseResponse, boolean fromCache) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();

                            if (certificationListBaseResponse != null){
                                Boolean data = certificationListBaseResponse.data;
                                String message = certificationListBaseResponse.message;

                                // Same wrapping as the other Boolean calls: the message is always
                                // copied, and success is set only when data is not null.
                                OperaResult operaResult = new OperaResult();
                                operaResult.message = message;
                                if (data != null){
                                    operaResult.success = data;
                                }
                                editCrtView.showAddCertificationResult(operaResult);
                            }else {
                                ToastUtils.showShortToast(DataException.DATA_NULL().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads one record by id so the edit screen can fill its fields; a record is shown only when
     * the response and its data are both present.
     */
    @Override
    public void getCertificationDetial(String certificationId) {
        editCrtView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.getIdNumById")
                .onMainThread()
                .cancelRequestOnStop(editCrtView)
                .addNonNullableData("id", certificationId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<CertificationItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<CertificationItem> certificationListBaseResponse, boolean fromCache) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();

                            if (certificationListBaseResponse != null && certificationListBaseResponse.data != null){
                                editCrtView.showCertificatonDetial(certificationListBaseResponse.data);
                            }else {
                                // A null response shows the default missing-data text. A response
                                // with no data shows the server's own message instead.
                                ToastUtils.showShortToast(certificationListBaseResponse == null ? DataException.DATA_NULL().getMessage() : certificationListBaseResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes the same fields as addCertification plus the record id, and sends them to the update
     * endpoint; the result goes to modifyCertificationResult.
     */
    @Override
    public void modifyCertification( String certificationId,String custName, String custIdNum, String firstImg, String secondImg, boolean shouldDefault, boolean shouldValidate, String validStart, String validEnd) {
        editCrtView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.updateIdNum")
                .onMainThread()
                .cancelRequestOnStop(editCrtView)
                .addNonNullableData("id", certificationId)
                .addNonNullableData("custName", custName)
                .addNonNullableData("custIdNum", custIdNum)
                .addNonNullableData("frontImg", firstImg)
                .addNonNullableData("backImg", secondImg)
                .addNonNullableData("isDefault", shouldDefault)
                .addNonNullableData("needCheckImg", shouldValidate)
                .addNonNullableData("validDateStart", validStart)
                .addNonNullableData("validDateEnd", validEnd)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> booleanBaseResponse, boolean fromCache) {
                        if (editCrtView != null && editCrtView.isValid()){
                            // hideLoading runs before the result is delivered, so the view is out
                            // of its loading state when it handles modifyCertificationResult.
                            editCrtView.hideLoading();
                            if (booleanBaseResponse != null){
                                Boolean data = booleanBaseResponse.data;
                                String message = booleanBaseResponse.message;

                                OperaResult operaResult = new OperaResult();
                                operaResult.message = message;
                                if (data != null){
                                    operaResult.success = data;
                                }
                                editCrtView.modifyCertificationResult(operaResult);
                            }else {
                                ToastUtils.showShortToast(DataException.DATA_NULL().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends one ID card image to the server for checking; the result goes to chekIdCardImgResult.
     */
    @Override
    public void checkIdCardImg(String position, String base64Str, String compareName) {
        editCrtView.showLoading(true);
        // The image goes as a base64 string under "path", and the side of the card under
        // "position". compareName goes as "idNum", with null or empty sent as an empty string.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.checkIdNumImage")
                .onMainThread()
                .cancelRequestOnStop(editCrtView)
                .addNonNullableData("position", position)
                .addNonNullableData("path", base64Str)
                .addNonNullableData("idNum", TextUtils.isEmpty(compareName) ? "" : compareName)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<IdCardImgCheckResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<IdCardImgCheckResult> registerEntityBaseResponse, boolean fromCache) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();

                            if (registerEntityBaseResponse != null){
                                IdCardImgCheckResult result = registerEntityBaseResponse.data;

                                String message = registerEntityBaseResponse.message;

                                // When data is null, a new empty result is used instead, so the
                                // view always gets an object. The server message is put into it
                                // and also passed as the second argument.
                                if (result == null){
                                    result = new IdCardImgCheckResult();
                                }
                                result.message = message;
                                editCrtView.chekIdCardImgResult(result, registerEntityBaseResponse.message);
                            }else {
                                // A null response is shown only as a toast, with no
                                // chekIdCardImgResult call.
                                ToastUtils.showShortToast(DataException.DATA_NULL().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (editCrtView != null && editCrtView.isValid()){
                            editCrtView.hideLoading();
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Lists the records that can be chosen for the items in info. It uses the HopReq client rather
     * than ZalrerioRequestHelper, and sends paging plus the chooser view's keyword as idCardName.
     */
    @Override
    public void getCertificationByOrder(CertificationRequest info) {
        // Without a request object or a chooser view there is nothing to send or show, so a
        // centered toast is shown and no request is made.
        if(info == null || chooseCrtView==null ) {
            ToastUtils.showInCenter("页面异常，请退出页面重试");
            return;
        }
        // Empty strings in the four item fields are set to null. Gson leaves null fields out by
        // default, so those keys are dropped from the JSON rather than sent as "".
        for (CertificationRequest.CrossItem item : info.crossItemTOList) {
            if(TextUtils.isEmpty(item.itemId))
                item.itemId = null;
            if(TextUtils.isEmpty(item.specCount))
                item.specCount = null;
            if(TextUtils.isEmpty(item.skuOuterBizId))
                item.skuOuterBizId = null;
            if(TextUtils.isEmpty(item.activityId))
                item.activityId = null;
        }

        // Turns the cleaned item list into a Gson JsonArray, and that array is the value given for
        // crossItemTOList.
        String json = new Gson().toJson(info.crossItemTOList);
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        // addressId and customerId are always sent as empty strings; pageNo and pageSize come from
        // the shared paging fields.
        HopReq.createReq()
                .api("1.0.0/zalrerio.buy.order.customerV2.list")
                .addNonNullParam("addressId", "")
                .addNonNullParam("customerId", "")
                .addNonNullParam("pageNo", pageNo)
                .addNonNullParam("pageSize", pageSize)
                .addNonNullParam("idCardName", chooseCrtView.getKeyword())
                .addNonNullParam("crossItemTOList", array)
                .start(new ReqCallback<OrderCertificationListInfo>() {
                    @Override
                    public void onSuccess(HttpRes<OrderCertificationListInfo> httpRes) {
                        // An invalid view returns at once, without even hiding the loading
                        // indicator.
                        if (!chooseCrtView.isValid())
                            return;
                        chooseCrtView.hideLoading();
                        // A null reply returns after hiding loading but before loadCompelete or
                        // any error.
                        if (httpRes == null)
                            return;
                        // Paging is updated as in getCertificationList. totalCount is recorded
                        // only for page 1 with an empty keyword from the view.
                        totalPage = httpRes.totalPage;
                        if(pageNo == 1 && TextUtils.isEmpty(chooseCrtView.getKeyword())){
                            totalCount = httpRes.totalCount;
                        }
                        // Missing data ends the load-more state and shows the default error,
                        // without replacing the list.
                        if (httpRes.data == null) {
                            chooseCrtView.loadCompelete();
                            chooseCrtView.showError(DataException.DATA_NULL().defaultMessage);
                            return;
                        }
                        // pageNo == 1 tells the view to replace its list; later pages are
                        // appended.
                        chooseCrtView.showOrderCertificationList(httpRes.data.getList(), pageNo == 1);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if(chooseCrtView!=null && chooseCrtView.isValid()) {
                            chooseCrtView.hideLoading();
                            chooseCrtView.loadCompelete();
                            chooseCrtView.showError(errMsg);
                        }
                    }
                });
    }

    /**
     * Assigns the chosen record to the cart, sending crtId as cartId and orderId as customerId.
     */
    @Override
    public void selectNewCertification(long crtId, String orderId) {
        chooseCrtView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.cart.updateCartRealName")
                .onMainThread()
                .cancelRequestOnStop(chooseCrtView)
                .addNonNullableData("cartId", crtId)
                .addNonNullableData("customerId", orderId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> registerEntityBaseResponse, boolean fromCache) {
                        // The response body is not read; any success callback counts as success
                        // and reports true.
                        if (chooseCrtView != null && chooseCrtView.isValid()){
                            chooseCrtView.hideLoading();
                            chooseCrtView.selectNewCertificationResult(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure the view gets false and a toast with the throwable's message.
                        if (chooseCrtView != null && chooseCrtView.isValid()){
                            chooseCrtView.hideLoading();
                            chooseCrtView.selectNewCertificationResult(false);
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Nothing to release here; each ZalrerioRequestHelper request is built with
     * cancelRequestOnStop on its view.
     */
    @Override
    public void destroy() {

    }
}
