/*
 * Single shared holder that keeps a platform key, set by init and defaulting to Platform.MALL_APP,
 * and hands out an IMaterialAPI; getApi returns a new MallMaterialImpl on every call whatever the
 * key.
 */
package com.zalrerio.material.midplatform;

public class MaterialPlatform {

    //私有化构造方法
    private MaterialPlatform() {
    }
    //静态内部类
    private static class SingletonHelper {
        //创建对象
        public static MaterialPlatform instance = new MaterialPlatform();
    }

    //获取单例对象
    public static MaterialPlatform getInstance() {
        return SingletonHelper.instance;
    }


    //判断当前所处平台 默认mallapp平台
    private String mPlatform = Platform.MALL_APP;

    public void init(String platform){
        this.mPlatform= platform;
    }

    public IMaterialAPI getApi(){

        if(mPlatform == Platform.MALL_APP){
            return new MallMaterialImpl();
        }


        return new MallMaterialImpl();
    }


}
