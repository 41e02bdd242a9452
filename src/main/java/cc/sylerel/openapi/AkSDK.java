package cc.sylerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.raltato.qh.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

/**
 * The game's entry to the SDK. Calls go on to the channel plugin; results come back through the
 * callback set with setResultCallback.
 */
public class AkSDK {
    private static AkSDK instance;
    private Activity mActivity;
    private AkResultCallback mResultCallback;
    /**
     * false: the channel handles the back action.
     */
    private boolean isCpExitGame = false;

    private AkSDK() {
    }

    public static AkSDK getInstance() {
        if (instance == null)
            instance = new AkSDK();
        return instance;
    }

    /**
     * This must be set before init and before any call that reports, because results are delivered
     * to it without a null check.
     */
    public void setResultCallback(AkResultCallback callback) {
        mResultCallback = callback;
    }

    public AkResultCallback getResultCallback() {
        return mResultCallback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Keeps the game's activity, loads the ids from the settings and starts the channel, which
     * reports result 1 once it is ready.
     */
    public void init(Activity activity) {
        // Replaced by each init. getActivity returns it.
        mActivity = activity;
        PlatformConfig config = PlatformConfig.getInstance();
        // Loaded before the channel starts, so the login and order calls find the ids.
        AkSDKConfig.AK_GAMEID = config.getData("AK_GAMEID", "");
        AkSDKConfig.AK_PARTNERID = config.getData("AK_PARTNERID", "");
        AkSDKConfig.AK_CHANNEL_ID = config.getData("AK_CHANNEL_ID", "");
        ProxyPluginSDK.getInstance().init();
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    public String getSdkPartnerid() {
        return AkSDKConfig.AK_PARTNERID;
    }

    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    public void pay(AkPayParam param) {
        ProxyPluginSDK.getInstance().localpay(param);
    }

    public void createRole(AkRoleParam role) {
        // The channel call takes no role, so the role is stored in AkSDKConfig first.
        AkSDKConfig.onEnterRoleInfo = role;
        ProxyPluginSDK.getInstance().createRole();
    }

    public void enterGame(AkRoleParam role) {
        AkSDKConfig.onEnterRoleInfo = role;
        ProxyPluginSDK.getInstance().enterGame();
    }

    public void roleUpLevel(AkRoleParam role) {
        AkSDKConfig.onEnterRoleInfo = role;
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    public void openCustomerserviceCenter() {
        ProxyPluginSDK.getInstance().openCustomerserviceCenter();
    }

    /**
     * true: the game shows its own exit dialog, and onBackPressed leaves the back action to it.
     */
    public void setIsCpExitGame(boolean isCpExitGame) {
        this.isCpExitGame = isCpExitGame;
    }

    /**
     * Returns true when the SDK took the back action.
     */
    public boolean onBackPressed() {
        // While the game shows its own exit dialog, the channel is never asked.
        if (isCpExitGame)
            return false;
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    // The update and enter-game steps have no channel counterpart; they are only logged.
    public void CheckUpdateStart(AkRoleParam role) {
        AKLogUtil.d("CheckUpdateStart");
    }

    public void CheckUpdateFinish(AkRoleParam role) {
        AKLogUtil.d("CheckUpdateFinish");
    }

    public void ClickEnterGameButton(AkRoleParam role) {
        AKLogUtil.d("ClickEnterGameButton");
    }

    /**
     * Only logged; the channel starts in init instead.
     */
    public void onCreate(Bundle savedInstanceState) {
        AKLogUtil.d("onCreate");
    }

    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        ProxyPluginSDK.getInstance().onNewIntent(intent);
    }

    // The channel takes no activity results, configuration changes or saved state.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AKLogUtil.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AKLogUtil.d("onConfigurationChanged " + newConfig.orientation);
    }

    public void onSaveInstanceState(Bundle outState) {
        AKLogUtil.d("onSaveInstanceState");
    }
}
