/*
 * MainActivity calls this to pass SDK outcomes back to the Unity side: login, switch, logout,
 * purchase and exit each carry a string status such as "success" or "failed" plus a message, while
 * ErrorResponse takes an int code.
 */
package com.velrinor.throne;

public interface IUnityHJCallback {
    public abstract void LoginResponse(String code, String msg, String channel, String userId,
                                       String token, String appid, String ext);

    public abstract void ExitGameResponse(String code, String msg);

    public abstract void ErrorResponse(int code, String msg);

    public abstract void PurchaseResponse(String code, String msg, String orderId, String billNo,
                                          String amount, String payway, String paywayName);

    public abstract void SwitchAccountResponse(String code, String msg, String channel, String userId,
                                               String token, String appid, String ext);

    public abstract void LogoutResponse(String code, String msg);
}
