package com.yt.mall.my.certification.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.certification.modle.CertificationItem;
import com.yt.mall.my.certification.modle.CertificationRequest;
import com.yt.mall.my.certification.modle.IdCardImgCheckResult;
import com.yt.mall.my.certification.modle.OperaResult;
import com.yt.mall.my.certification.modle.OrderCertificationItem;

import java.util.List;

/**
 * Contract between the certification presenter and the manage, edit and order-choice views that
 * share it.
 */
public interface CertificationContract {

    /**
     * One presenter type serves every view below. Views drive paging through resetPageNo,
     * addPageNo and canLoadMore before each list fetch.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取证件管理列表
         * @param keyword 查询关键字
         */
        void getCertificationList(String keyword);
        /**
         * 设为默认证件
         * @param customerId 证件ID
         */
        void setDefaultCertification(String customerId);
        /**
         * 删除证件
         * @param customerId 证件ID
         */
        void deleteCertification(String customerId);
        /**
         * 查询证件详情
         * @param customerId 证件ID
         */
        void getCertificationDetial(String customerId);

        /**
         * 新增证件
         * @param name 身份证姓名
         * @param idCardNo 身份证号
         * @param mobile 手机号码
         * @param address 收件地址
         * @param asDefaultCustomer 是否设为默认证件
         * @param local 是否为大陆证件
         * @param idCardFrontUrl 正面
         * @param idCardBackUrl 反面
         */
        void addCertification(String name,
                              String idCardNo,
                              String mobile,
                              String address,
                              boolean asDefaultCustomer,
                              boolean local,
                              String idCardFrontUrl,
                              String idCardBackUrl);

        /**
         * 修改证件
         * @param customerId 证件ID
         * @param name 身份证姓名
         * @param idCardNo 身份证号
         * @param mobile 手机号码
         * @param address 收件地址
         * @param asDefaultCustomer 是否设为默认证件
         * @param local 是否为大陆证件
         * @param idCardFrontUrl 正面
         * @param idCardBackUrl 反面
         */
        void modifyCertification(String customerId,
                                 String name,
                                 String idCardNo,
                                 String mobile,
                                 String address,
                                 boolean asDefaultCustomer,
                                 boolean local,
                                 String idCardFrontUrl,
                                 String idCardBackUrl);

        /**
         * 订单关联参数获取证件列表
         * @param request 请求参数
         */
        void getCertificationByOrder(CertificationRequest request);

        /**
         * 选择新证件
         * @param orderId 订单ID
         * @param customerId 证件ID
         */
        void selectNewCertification(long orderId, String customerId);

        /**
         * 重置页码
         */
        void resetPageNo();

        /**
         * 叠加页码
         */
        void addPageNo();

        /**
         * 是否可以加载更多
         */
        boolean canLoadMore();

        /**
         * 校検身份证上传结果
         * @param name 姓名
         * @param idCard 身份证号码
         * @param imageUrl 图片地址
         */
        void checkIdCardImg(String name, String idCard, String imageUrl);

    }

    /**
     * 返回结果公共页面
     * @param <T>
     */
    interface CommonView<T> extends BaseView<T> {
        /**
         * 设为默认证件结果
         * @param result 数据
         */
        void setCertificationDefault(OperaResult result);

        /**
         * 删除证件结果
         * @param result 数据
         */
        void deleteCertificationResult(OperaResult result);
    }

    /**
     * 证件管理页面
     */
    interface ManageView extends CommonView<Presenter> {
        /**
         * 刷新列表
         * @param crtList 数据
         * @param fromRefresh 是否下拉刷新
         */
        void refreshList(List<CertificationItem> crtList, boolean fromRefresh);
    }

    /**
     * 编辑证件页面
     */
    interface EditCrtView extends BaseView<Presenter> {
        /**
         * 证件详情展示
         * @param data 证件详情
         */
        void showCertificatonDetial(CertificationItem data);

        /**
         * 修改证件结果
         * @param result 修改结果
         */
        void modifyCertificationResult(OperaResult result);

        /**
         * 新增证件结果展示
         * @param result 新增证件结果
         */
        void showAddCertificationResult(OperaResult result);
        /**
         * 校验上传身份证结果
         * @param result 结果
         * @param upImageUrl 上传图片地址
         */
        void chekIdCardImgResult(IdCardImgCheckResult result, String upImageUrl);

    }

    /**
     * 订单关联参数证件关联页面
     */
    interface ChooseCrtView extends CommonView<Presenter> {
        /**
         * 获取查询关键字
         */
        String getKeyword();

        /**
         * 加载完成
         */
        void loadCompelete();

        /**
         * 证件列表展示
         * @param crtList 数据
         * @param fromRefresh 是否下拉刷新
         */
        void showOrderCertificationList(List<OrderCertificationItem> crtList, boolean fromRefresh);

        /**
         * 选择新证件后结果
         * @param success 是否成功
         */
        void selectNewCertificationResult(boolean success);

        /**
         * An empty or null message hides the hint bar in the choice fragment.
         */
        void showHint(String message);
    }
}
