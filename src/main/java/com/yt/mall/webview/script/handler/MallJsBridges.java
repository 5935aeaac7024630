/*
 * Adapts calls from page scripts to native handlers. Each nested class implements HvmJsBridge. Its
 * onJsCall takes a handler, the script's raw parameter string and the name of the callback to
 * answer. It forwards them to one static method of BusinessHandlerImpl or
 * NativeComponentHandlerImpl. The classes hold no fields and share no state. Three forwarding
 * styles occur: check the handler and pass only its activity; check both handler and activity and
 * run the callee on the main thread with the whole handler; or pass the handler on with no check.
 * The style decides what the callee receives and on which thread it runs.
 */
package com.yt.mall.webview.script.handler;

import cn.zalrerio.vm.webview.HvmJsBridge;

import com.yt.kit.webview.YtJsCallbackHandler;

public final class MallJsBridges {

    /**
     * 唤起视频上传功能
     */
    public static final class VideoUpload implements HvmJsBridge {

        /**
         * NativeComponentHandlerImpl.videoUpload acts only when this activity implements
         * IWebPageHandler, and that page object receives just the callback name.
         */
        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // A null handler makes the call a no-op, so nothing is reported back to the script
            // from this path.
            if (null != jsCallbackHandler) {
                NativeComponentHandlerImpl.videoUpload(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 通用分享
     */
    public static final class CommonShare implements HvmJsBridge {

        /**
         * Empty funcParams end the call inside commonShare before the activity is used. The share
         * itself is posted to the main thread there, so this bridge needs no thread switch of its
         * own.
         */
        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if ( jsCallbackHandler != null ) {
                NativeComponentHandlerImpl.commonShare( jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName );
            }
        }

    }

    /**
     * 去下单优惠券实现
     */
    public static final class PlaceOrderCoupon implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // The activity is checked as well because it is used right here to reach the main
            // thread. The callee still gets the whole handler, not just the activity.
            if ( jsCallbackHandler != null && null != jsCallbackHandler.getActivity() ) {
                // runOnUiThread runs the lambda at once when already on the main thread and posts
                // it otherwise. This means placeOrderCoupon may run after onJsCall has returned.
                // The lambda captures the handler and both strings for that later run.
                jsCallbackHandler.getActivity().runOnUiThread( () -> BusinessHandlerImpl.placeOrderCoupon( jsCallbackHandler, funcParams, jsCallbackFunName ) );
            }
        }

    }


    /**
     * 分享 小程序码
     */
    public static final class ShareMinProgramMaterials implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // Uses the same guard and main-thread hop as PlaceOrderCoupon, so
            // shareMinProgramMaterials always runs on the main thread.
            if ( jsCallbackHandler != null && null != jsCallbackHandler.getActivity() ) {
                jsCallbackHandler.getActivity().runOnUiThread( () -> BusinessHandlerImpl.shareMinProgramMaterials( jsCallbackHandler, funcParams, jsCallbackFunName ) );
            }
        }

    }


    /**
     * 唤起提现账号选择功能
     */
    public static final class RefundAccountSelect implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // There is no null check and no thread switch. The handler, null or not, goes straight
            // to refundAccountSelect, which runs on the caller's thread and owns any null
            // handling.
            BusinessHandlerImpl.refundAccountSelect( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * 查看大图
     */
    public static final class PicPreview implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // Unchecked like RefundAccountSelect: picPreview receives the handler unchanged, on
            // the calling thread.
            BusinessHandlerImpl.picPreview( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * 复制拍密令
     */
    public static final class CopyPaiSecret implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            BusinessHandlerImpl.copyPaiSecret( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * Hi钱包有限支付
     */
    public static final class PayByHiWallet implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // Payment through this bridge keeps the whole handler and the caller's thread. Pay
            // further down passes only the activity instead.
            BusinessHandlerImpl.payByHiWallet( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * 获取当前用户在当前页面的身份
     */
    public static final class GetUserLoginRole implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            BusinessHandlerImpl.getUserLoginRole( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * 选择底部TabBar
     */
    public static final class TabSelectedIndex implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // The tab choice, like every argument here, arrives as the raw funcParams string. Any
            // parsing of it happens inside tabSelectedIndex.
            BusinessHandlerImpl.tabSelectedIndex( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }


    /**
     * 跳转到地址选择
     */
    public static final class SelectAddr implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            BusinessHandlerImpl.selectAddr( jsCallbackHandler, funcParams, jsCallbackFunName );
        }

    }



    /**
     * 支付
     */
    public static final class Pay implements HvmJsBridge {

        /**
         * This starts the activity-only style, which every bridge from here to the end of the
         * class shares. The handler must be non-null, but only its activity, funcParams and the
         * callback name are passed on.
         */
        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // The handler is checked but the result of getActivity is not, so pay may be given a
            // null activity along with the two strings.
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.pay(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 认证选择
     */
    public static final class CertificationSelect implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.certificationSelect(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 添加海淘地址
     */
    public static final class CrossAddressSelect implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.crossAddressSelect(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 添加普通地址
     */
    public static final class NormalAddressSelect implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.normalAddressSelect(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 保存图片结果到instance
     */
    public static final class SaveImageForResult implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.saveImageForResult(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 检查是否设置支付密码
     */
    public static final class CheckPayPwd implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.checkPayPwd(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 打开微信
     */
    public static final class OpenWeChat implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.openWeChat(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 保存多张图片
     */
    public static final class SaveMultiImage implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.saveMultiImage(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 分享商品
     */
    public static final class ShareGoods implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.shareGoods(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * h5客户端基础参数获取
     */
    public static final class GetBaseParams implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // Even a query like this answers through jsCallbackFunName from inside the callee;
            // onJsCall itself returns nothing to the script.
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.getBaseParams(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 描述：售后上传文件 - 获得oss上传token
     */
    public static final class GetRefundImageUrl implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.getRefundImageUrl(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 描述：获得图片上传oss的url
     */
    public static final class GetImageUrl implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.getImageUrl(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 保存图片
     */
    public static final class SaveImage implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.saveImage(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 取消订单理由
     */
    public static final class CancelOrderReason implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.cancelOrderReason(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * pop到根部
     * pop到根部容器:退出当前容器,并将同一容器内的所有页面(包括手机端和WEB)出栈
     */
    public static final class PopToRoot implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // A null handler skips popToRoot entirely and leaves the page stack as it was.
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.popToRoot(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }


    /**
     * 收钱码分享
     */
    public static final class ReceiptCodeShare implements HvmJsBridge {

        @Override
        public void onJsCall(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
            // The nested classes are independent of one another. Nothing in this file ties them
            // together, so each bridge is simply one more class of this shape.
            if (null != jsCallbackHandler) {
                BusinessHandlerImpl.receiptCodeShare(jsCallbackHandler.getActivity(), funcParams, jsCallbackFunName);
            }
        }

    }

}
