/*
 * Contract with a single call, initDB, for implementers to provide.
 */
package cn.zalrerio.login.mall.reference;

public interface RefereApi {

    void initDB();
}
