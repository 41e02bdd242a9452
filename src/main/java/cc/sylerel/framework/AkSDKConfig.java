package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/**
 * The SDK's session: the ids from the settings, the logged-in user and the role in play.
 */
public class AkSDKConfig {
    /**
     * Empty until AkSDK.init fills them from the settings.
     */
    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";

    /**
     * Null while logged out. AKHttpUtil.login fills them and setIsLogin(false) clears them.
     */
    public static String sUid;
    public static String sAccount;
    public static String sToken;
    /**
     * Set by AkSDK's role calls; the last role given wins.
     */
    public static AkRoleParam onEnterRoleInfo;

    private static AkSDKConfig instance;
    private boolean isInit;

    public static AkSDKConfig getInstance() {
        if (instance == null)
            instance = new AkSDKConfig();
        return instance;
    }

    /**
     * Logging out ends the session: the user and token are dropped, so a purchase asks for login.
     * Being logged in is having them, which AKHttpUtil.login fills.
     */
    public void setIsLogin(boolean isLogin) {
        // true changes nothing.
        if (!isLogin) {
            sUid = null;
            sAccount = null;
            sToken = null;
        }
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }
}
