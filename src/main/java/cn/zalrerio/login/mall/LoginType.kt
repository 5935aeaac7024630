/*
 * Distinguishes the two login modes: username with password, or phone with SMS code.
 */
package cn.zalrerio.login.mall

enum class LoginType {
    
    //用户名登录
    USERNAME_LOGIN,

    //手机号登录
    PHONE_LOGIN
    
}
