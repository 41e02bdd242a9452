/*
 * Unity host activity that bridges the game's C# code to AkSDK for login and payment, to a voice
 * engine and to the push client. onCreate registers one result callback that turns numeric SDK
 * codes into calls on the IUnityHJCallback stored by hjsdk_SetCallback, so that setter must run
 * before login, switch, logout, pay or exit results arrive. Static entry points called from Unity
 * read positional string arrays and forward them to the SDK, and several of them reach the
 * activity through the static _instance set in onCreate. Each overridden lifecycle callback after
 * onCreate is forwarded to the SDK, and push is turned off while the activity is resumed.
 */
package com.velrinor.throne;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.openapi.AkSDK;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Most recently created activity, set in onCreate; the static methods that need a Context or
     * isInited read it, so they require onCreate to have run first.
     */
    public static MainActivity _instance;
    /**
     * Static receiver of SDK results, set from Unity through hjsdk_SetCallback, so it is shared by
     * every activity instance. Only the exit dialog checks it for null; the result switch calls it
     * directly, so it must be set first.
     */
    private static IUnityHJCallback _unity_callback;

    /**
     * Set once init reports success; until then onCreate may register the SDK callback and run
     * init, and GetChannel returns "".
     */
    private boolean isInited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assigned before the SDK setup so the static bridge methods can reach this activity as
        // soon as onCreate starts.
        _instance = this;
        Log.d("Unity", "MainActivity onCreate, isInited = " + isInited);
        // isInited starts false on each new instance, so a newly created activity always runs this
        // block, registers the callback again and starts init again.
        if(!isInited){
            // A single callback handles every SDK result. String fields sent to Unity pass through
            // CommutableStringParameter, so a null reaches Unity as an empty string.
            AkSDK.getInstance().setResultCallback(new AkResultCallback(){

                @Override
                public void onResult(int code, JSONObject data) {

                    if(data != null)
                    {
                        Log.d("Unity", code + " data: " + data.toString());
                    }

                    // The partner id is read for every code and sent as the channel in the login
                    // and switch success responses.
                    String channel = AkSDK.getInstance().getSdkPartnerid();
                    switch (code) {
                        case 1:	//初始化成功
                            Log.d("Unity", "初始化成功" + data.toString());
                            try {
                                String game_id = data.getString("game_id");
                                String partner_id = data.getString("partner_id");
                                // Set only after both keys have been read; if either key is
                                // missing, getString throws first, isInited stays false and
                                // GetChannel keeps returning an empty string.
                                isInited = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:	//初始化失败
                            Log.d("Unity", "初始化失败");
                            // On failure, init is retried at once with this activity; each further
                            // failure reported as code 2 starts another retry, and there is no
                            // retry counter.
                            AkSDK.getInstance().init(MainActivity.this);
                            break;
                        case 3:	//登录成功
                            Log.d("Unity", "登录成功:" + data.toString() + " channel: " + channel);
                            try {
                                String userid = data.getString("userid");
                                String account = data.getString("account");
                                String token = data.getString("token");

                                // The appid and ext arguments are the fixed strings "appid" and
                                // "ext", not values from data. If userid or token is missing,
                                // getString throws and Unity gets no response for this login.
                                _unity_callback.LoginResponse("success", CommutableStringParameter("login success"), CommutableStringParameter(channel), CommutableStringParameter(userid), CommutableStringParameter(token), CommutableStringParameter("appid"), CommutableStringParameter("ext"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 4:	// 登录失败

                            Log.d("Unity", "登录失败");
                            // On failure, channel, user, token, appid and ext are all sent as
                            // empty strings.
                            _unity_callback.LoginResponse("failed", CommutableStringParameter("login failed"), "", "", "", "", "");
                            break;
                        case 5:	//切换帐号成功

                            Log.d("Unity", "切换帐号成功" + data.toString() + " channel: " + channel);
                            try {
                                String userid = data.getString("userid");
                                String account = data.getString("account");
                                String token = data.getString("token");
                                // Same shape as the login success response, including the fixed
                                // appid and ext strings.
                                _unity_callback.SwitchAccountResponse("success", CommutableStringParameter("witch account success"), CommutableStringParameter(channel), CommutableStringParameter(userid), CommutableStringParameter(token), CommutableStringParameter("appid"), CommutableStringParameter("ext"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 6:	//切换帐号失败
                            Log.d("Unity", "切换帐号失败");
                            _unity_callback.SwitchAccountResponse("failed", CommutableStringParameter("switch account failed"), "", "", "", "", "");
                            break;
                        case 7:	//注销帐号成功
                            try {
                                // Any exception thrown while notifying Unity is printed and
                                // swallowed, so the log line below still runs.
                                _unity_callback.LogoutResponse("success", CommutableStringParameter("logout success"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("Unity", "注销成功");
                            break;
                        case 8:	//注销帐号失败
                            Log.d("Unity", "注销失败");
                            _unity_callback.LogoutResponse("failed", CommutableStringParameter("logout failed"));
                            break;
                        case 9:		//支付成功
                            try {
                                // optString gives an empty string for a missing key, so a payment
                                // success still reaches Unity when data is sparse. The amount
                                // skips CommutableStringParameter because optString does not
                                // return null.
                                String cpOrderNo = data.optString("cpOrderNo");
                                String orderNo = data.optString("orderNo");
                                String amount = data.optString("amount");

                                _unity_callback.PurchaseResponse("success", CommutableStringParameter("pay success"), CommutableStringParameter(cpOrderNo), CommutableStringParameter(orderNo), amount, CommutableStringParameter("payway"), CommutableStringParameter("paywayName"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("Unity", "支付成功:" + data.toString());
                            break;
                        case 10:  //支付结果待确认
                            // A pending payment sends nothing to Unity; only codes 9 and 11
                            // produce a PurchaseResponse.
                            Log.d("Unity","已支付，等待确认");
                            break;
                        case 11:		// 支付失败
                            Log.d("Unity", "支付失败");
                            // Failure reports empty order numbers and an amount of "0".
                            _unity_callback.PurchaseResponse("failed", CommutableStringParameter("pay failed"), CommutableStringParameter(""), CommutableStringParameter(""), String.valueOf(0), CommutableStringParameter("payway"), CommutableStringParameter("paywayName"));
                            break;
                        case 12:	//退出游戏
                            Log.d("Unity", "exit game");
                            // Exit through the SDK reaches Unity as the same ExitGameResponse call
                            // that the confirm dialog in requestExitGame makes.
                            _unity_callback.ExitGameResponse("success", CommutableStringParameter("exit game success"));
                            break;
                        // Codes outside 1 to 12 are ignored.
                        default:
                            break;
                    }

                }
            });

            // 初始化sdk
            AkSDK.getInstance().init(this);

            // The saved state goes to the SDK after init has been started above.
            AkSDK.getInstance().onCreate(savedInstanceState);

            // One AkRoleParam with no setters called is passed to the three progress calls below,
            // which run in this order straight after init is started.
            AkRoleParam rp = new AkRoleParam();
            //准备更新时调用
            AkSDK.getInstance().CheckUpdateStart(rp);
            //更新完成时调用
            AkSDK.getInstance().CheckUpdateFinish(rp);
            //点击进入游戏时调用
            AkSDK.getInstance().ClickEnterGameButton(rp);

            // The voice engine gets the application context together with this activity.
            GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

            Log.d("MainActivity  ", "MainActivity   onCreate");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("Unity", "MainActivity onStart");
        AkSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.d("Unity", "MainActivity onRestart");
        AkSDK.getInstance().onRestart();
    }

    @Override
    protected void onPause()
    {
        // The SDK pauses before the Unity player does, the reverse of onResume, which resumes the
        // SDK after super.
        Log.d("Unity", "MainActivity onPause");
        AkSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AkSDK.getInstance().onResume();
        // Push is off while the game is in the foreground; onStop and onDestroy turn it back on.
        MiPushClient.disablePush(_instance);
        Log.d("Unity", "MainActivity onResume");
    }

    @Override
    protected void onStop()
    {
        AkSDK.getInstance().onStop();
        MiPushClient.enablePush(_instance);
        Log.d("Unity", "MainActivity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AkSDK.getInstance().onDestroy();
        MiPushClient.enablePush(_instance);
        Log.d("Unity", "MainActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AkSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        AkSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        AkSDK.getInstance().onSaveInstanceState(outState);
    }

    //声明为static 方便C#调用
    public static void gaeasdk_Caller(String[] content) {
        // content[0] selects the action, and the other elements are positional: 1 role id, 2 name,
        // 3 level, 4 server id, 5 server name, 6 creation time. An array with fewer than seven
        // elements, or a level that is not an integer, throws before the SDK is called; an unknown
        // action does nothing.
        String Caller = content[0];
        Log.d("dkmsdk", "MainActivity gaeaskd_Caller " + Caller);
        if (Caller.equals("player_create"))//创建
        {
            Log.d("dkmsdk", "roleCreate " + Arrays.toString(content));
            AkRoleParam roleParam = new AkRoleParam();
            roleParam.setRoleId(content[1]);//角色ID
            roleParam.setRoleName(content[2]);//角色名
            roleParam.setRoleLevel(Integer.parseInt(content[3]));//角色等级
            roleParam.setServerId(content[4]);//区服ID
            roleParam.setRoleCreateTime(content[6]);//角色创建时间
            roleParam.setServerName(content[5]);// 区服名称
            AkSDK.getInstance().createRole(roleParam);
        }
        else if (Caller.equals("player_login"))	//创建后到选择界面  选择服务登陆
        {
            // Same layout as player_create, but the SDK is told that the role entered the game.
            Log.d("dkmsdk", "roleLogin " + Arrays.toString(content));
            AkRoleParam rp = new AkRoleParam();
            rp.setRoleId(content[1]);//role id
            rp.setRoleName(content[2]);//role nick name
            rp.setRoleLevel(Integer.parseInt(content[3]));//role level
            rp.setServerId(content[4]);//server id
            rp.setRoleCreateTime(content[6]);//role creat time
            rp.setServerName(content[5]);//server name
            AkSDK.getInstance().enterGame(rp);
        }
        else if (Caller.equals("set_level")) //升级回调
        {
            // Same layout again, reported to the SDK as a level-up.
            Log.d("dkmsdk", "setLevel " + Arrays.toString(content));
            AkRoleParam param = new AkRoleParam();
            param.setRoleId(content[1]);//role id
            param.setRoleName(content[2]);//role nick name
            param.setRoleLevel(Integer.parseInt(content[3]));//role level
            param.setServerId(content[4]);//server id
            param.setRoleCreateTime(content[6]);//role creat time
            param.setServerName(content[5]);//server name
            AkSDK.getInstance().roleUpLevel(param);
        }
    }

    public static void hjsdk_SetCallback(IUnityHJCallback callback) {
        Log.d("Unity", "MainActivity hjsdk_SetCallback");
        // Replaces any earlier callback; every later SDK result goes to this one.
        _unity_callback = callback;
    }
    // 登陆游戏
    public static void hjsdk_login(String[] content) {
        Log.d("dkmsdk", "hjsdk_login");
        // The outcome arrives later in the onCreate callback as code 3 or 4; content is not read.
        AkSDK.getInstance().login();
    }
    public static void hjsdk_switch_account(String[] content) {
        Log.d("dkmsdk", "hjsdk_switch_account");
    }
    // 注销帐号
    public static void hjsdk_logout(String[] content) {
        Log.d("dkmsdk", "hjsdk_logout");
        // The outcome arrives later as code 7 or 8.
        AkSDK.getInstance().logout();
    }
    // 退出游戏
    public static void hjsdk_exit_game(String[] content) {
        Log.d("dkmsdk", "MainActivity hjsdk exit game");
        // Needs _instance from onCreate; content is not read.
        _instance.requestExitGame();
    }
    // 上传角色信息    角色登陆，角色创建，升级触发
    public static void hjsdk_upload_player_data(String[] content) {
        // Builds a copy of all the elements for logging only, with two spaces after each element.
        String contentStr = "";
        for(int i = 0; i < content.length; i++)
        {
            contentStr = contentStr + content[i] + "  ";
        }
        Log.d("dkmsdk", "MainActivity hjsdk upload extend data  " + contentStr);

        // Fills the JSON object from elements 1 to 7. Elements 6 and 7 must parse as long, and the
        // NumberFormatException they can throw is not caught by the JSONException handler.
        JSONObject extend = new JSONObject();

        try
        {
            extend.put("roleId", content[1]); //用户当前游戏角色id
            extend.put("roleName", content[2]); //用户当前游戏角色名称
            extend.put("roleLevel", content[3]); //用户当前游戏角色等级
            extend.put("zoneId", content[4]); //游戏区服ID
            extend.put("zoneName", content[5]); //游戏区服名称
            extend.put("roleCTime", Long.parseLong(content[6])); //玩家角色创建时间
            extend.put("roleLevelMTime", Long.parseLong(content[7])); //玩家角色等级变化时间
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    // 调用联系客服
    static public void openCustomerService() {
        Log.d("dkmsdk", "openCustomerService");
        AkSDK.getInstance().openCustomerserviceCenter();
    }
    // 充值
    public static void hjsdk_purchase(String[] content) {
        Log.d("dkmsdk", "hjsdk_purchase: " + Arrays.toString(content));
        AkPayParam payParam = new AkPayParam();

        // Indexes 0 and 1 are not read. Index 2 is the CP order id and is reused as the product
        // id; then come 3 name, 4 description, 5 server id, 6 server name, 7 role id, 8 role name,
        // 9 level, 10 price and 11 extension, so at least twelve elements are needed.
        String cpOrderId = content[2];
        String productId = cpOrderId;
        String productName = content[3];
        String productDesc = content[4];
        String serverId = content[5];
        String serverName = content[6];
        String roleId = content[7];
        String roleName = content[8];
        // The level must parse as an int and the price as a float, or the method throws before pay
        // is called; e.g. "6.00" becomes 6.0f.
        int roleLevel = Integer.parseInt(content[9]);
        float amount = Float.parseFloat(content[10]);
        String extension = content[11];

        payParam.setCpBill(cpOrderId);
        payParam.setProductId(productId);
        payParam.setProductName(productName);
        payParam.setProductDesc(productDesc);
        payParam.setServerId(serverId);
        payParam.setServerName(serverName);
        payParam.setRoleId(roleId);
        payParam.setRoleName(roleName);
        payParam.setRoleLevel(roleLevel);
        payParam.setPrice(amount);
        payParam.setExtension(extension);
        // The result comes back through the SDK callback as code 9, 10 or 11.
        AkSDK.getInstance().pay(payParam);
    }
    // 退出游戏
    public void requestExitGame() {
        AkSDK.getInstance().setIsCpExitGame(false);
        // If onBackPressed returns true, nothing more happens here; only a false result shows the
        // confirm dialog.
        boolean canExitSnuplay = AkSDK.getInstance().onBackPressed();
        if (!canExitSnuplay)
        {
            new AlertDialog.Builder(this).setTitle("退出游戏").setMessage("您确定要退出游戏么?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If a Unity callback is set, confirming reports the exit with an empty
                    // message and leaves the shutdown to Unity; without a callback, the process is
                    // ended here.
                    if (_unity_callback != null)
                        _unity_callback.ExitGameResponse("success", "");
                    else
                        exitGame();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }).show();
        }
    }

    private void exitGame(){
        // Finishes the activity, then kills this app's own process by its pid, with System.exit as
        // a further exit call.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public String GetClientVersionName()
    {
        // Falls back to "unknown" if the package lookup throws NameNotFoundException.
        String versionName = "unknown";
        try
        {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String GetUniqueDeviceIdentifier() {
        // Each device getter wraps DeviceUtils and turns null into an empty string; every one
        // except the locale getter passes _instance, so onCreate must have run.
        return CommutableStringParameter(DeviceUtils.GetComposedUniqueDeviceId(_instance));
    }

    public static String GetSystemConfigLocale() {
        return CommutableStringParameter(DeviceUtils.GetSystemConfigLocale());
    }

    //设备ID
    public static String GetDeviceId() {
        return CommutableStringParameter(DeviceUtils.GetDeviceID(_instance));
    }

    //设备Mac
    public static String GetMacAddress() {
        return CommutableStringParameter(DeviceUtils.GetMacAddress(_instance));
    }

    //设备ip
    public static String GetIpAddress() {
        return CommutableStringParameter(DeviceUtils.GetIpAddress(_instance));
    }

    //参数转换，当使用AndroidJavaClass 在unity和java传递string时，java这边的null不会变成unity的null，null参数被省略
    private static String CommutableStringParameter(String param){
        // Non-null values come back unchanged; e.g. null becomes "" and "abc" stays "abc".
        if(param == null)
        {
            param = "";
        }
        return param;
    }

    //渠道通道
    public static String GetChannel() {
        // Returns an empty string until the SDK has reported code 1 with both ids present.
        if(!_instance.isInited)
            return "";
        return AkSDK.getInstance().getSdkPartnerid();
    }

    //推送相关
    public static String remotepushGetRegistrationId() {
        // Returned as is, without the null-to-empty conversion the other getters use.
        return MiPushClient.getRegId(_instance);
    }

    public static void remotepushSetAliasWithTags(String[] content) {
        Log.d("dkmsdk", "remotepushSetAliasWithTags: " + content.length);
        // content[0] is the alias and content[1] is passed as the second argument, so fewer than
        // two elements throws.
        MiPushClient.setAlias(_instance, content[0], content[1]);
    }
}
