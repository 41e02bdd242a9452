package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/**
 * The pay channels that the server offered for the order in hand.
 */
public class AkPayChannelList {
    /**
     * setServerPayList keeps the caller's list itself rather than a copy; a null argument makes
     * the getter return null.
     */
    private static ArrayList<String> serverPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> payList) {
        serverPayList = payList;
    }

    public static ArrayList<String> getServerPayList() {
        return serverPayList;
    }
}
