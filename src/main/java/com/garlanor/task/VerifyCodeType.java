/*
 * Lists the two verification code kinds, each holding the integer that UserApi.requestRandomCode
 * sends as type.
 */
package com.garlanor.task;

public enum VerifyCodeType {
    REGISTER(1), // 注册时的验证码
    RESETPWD(2); // 重置密码时的验证码
    /**
     * Set once by the constructor and read through getCode.
     */
    private int code;

    private VerifyCodeType(int code){
        this.code=code;
    }

    public final int getCode() {
        return code;
    }
}
