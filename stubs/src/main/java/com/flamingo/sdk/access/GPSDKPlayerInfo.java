// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which is not rebuilt here.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public String mPartyName;
    public String mGameVipLevel;
    public double mBalance;
}
