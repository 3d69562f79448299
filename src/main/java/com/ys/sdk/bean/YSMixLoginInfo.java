/*
 * Login account record, handed to YSMixIAnalytics.afterLogin, that implements Parcelable. It keeps
 * a plain id, nick name and head URL alongside channel-prefixed versions of each, plus a token,
 * extra data, permission flags, a creation date, channel and app ids, and channel device and login
 * type strings. The Parcel constructor and writeToParcel must agree on the order and width of all
 * eighteen fields, because the Parcel stores only raw values.
 */
package com.ys.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YSMixLoginInfo implements Parcelable {

    private String id;
    private String nickName;
    private String headUrl;
    private String channelUserId;
    private String channelUserNickName;
    private String channelUserHeadUrl;
    private String token;
    private String extraData;
    /**
     * The three enable flags are only stored here; nothing in this class checks them.
     */
    private boolean enableLogin;
    private boolean enablePay;
    private boolean enableNewRole;
    private long createDate;
    private int channelId;
    private String appid;
    /**
     * registerFlag and inviteLimit are parceled apart from the enable flags, after appid.
     */
    private boolean registerFlag;
    private boolean inviteLimit;
    private String channelUdid;
    private String channelLoginType;

    /**
     * Reads eight strings, three flag bytes, a long, an int, a string, two flag bytes and two
     * strings, exactly matching writeToParcel. A change on one side must be copied to the other,
     * or every later field is misread.
     */
    protected YSMixLoginInfo(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        channelUserId = in.readString();
        channelUserNickName = in.readString();
        channelUserHeadUrl = in.readString();
        token = in.readString();
        extraData = in.readString();
        // Each flag comes back from a byte. A true flag is written as 1, and 1 != 0 gives true; a
        // byte of 0 gives false.
        enableLogin = in.readByte() != 0;
        enablePay = in.readByte() != 0;
        enableNewRole = in.readByte() != 0;
        createDate = in.readLong();
        // channelId travels as a 4-byte int, so both its read and its write must use the int
        // methods.
        channelId = in.readInt();
        appid = in.readString();
        registerFlag = in.readByte() != 0;
        inviteLimit = in.readByte() != 0;
        channelUdid = in.readString();
        channelLoginType = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays; newArray returns an
     * array of nulls.
     */
    public static final Creator<YSMixLoginInfo> CREATOR = new Creator<YSMixLoginInfo>() {
        @Override
        public YSMixLoginInfo createFromParcel(Parcel in) {
            return new YSMixLoginInfo(in);
        }

        @Override
        public YSMixLoginInfo[] newArray(int size) {
            return new YSMixLoginInfo[size];
        }
    };

    public String getAppid() {
        return appid;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelLoginType() {
        return channelLoginType;
    }

    public String getChannelUdid() {
        return channelUdid;
    }

    public String getChannelUserHeadUrl() {
        return channelUserHeadUrl;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelUserNickName() {
        return channelUserNickName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnableLogin() {
        return enableLogin;
    }

    public boolean isEnableNewRole() {
        return enableNewRole;
    }

    public boolean isEnablePay() {
        return enablePay;
    }

    public boolean isInviteLimit() {
        return inviteLimit;
    }

    public boolean isRegisterFlag() {
        return registerFlag;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelLoginType(String channelLoginType) {
        this.channelLoginType = channelLoginType;
    }

    public void setChannelUdid(String channelUdid) {
        this.channelUdid = channelUdid;
    }


    public void setChannelUserHeadUrl(String channelUserHeadUrl) {
        this.channelUserHeadUrl = channelUserHeadUrl;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setChannelUserNickName(String channelUserNickName) {
        this.channelUserNickName = channelUserNickName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setEnableLogin(boolean enableLogin) {
        this.enableLogin = enableLogin;
    }

    public void setEnableNewRole(boolean enableNewRole) {
        this.enableNewRole = enableNewRole;
    }

    public void setEnablePay(boolean enablePay) {
        this.enablePay = enablePay;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setInviteLimit(boolean inviteLimit) {
        this.inviteLimit = inviteLimit;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Zero means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Strings may be null, since
     * Parcel.writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(channelUserId);
        dest.writeString(channelUserNickName);
        dest.writeString(channelUserHeadUrl);
        dest.writeString(token);
        dest.writeString(extraData);
        // Each boolean is narrowed to one byte, 1 for true and 0 for false, and the constructor
        // turns it back with != 0.
        dest.writeByte((byte) (enableLogin ? 1 : 0));
        dest.writeByte((byte) (enablePay ? 1 : 0));
        dest.writeByte((byte) (enableNewRole ? 1 : 0));
        // createDate is written as a full long, so values beyond the int range survive the round
        // trip.
        dest.writeLong(createDate);
        dest.writeInt(channelId);
        dest.writeString(appid);
        dest.writeByte((byte) (registerFlag ? 1 : 0));
        dest.writeByte((byte) (inviteLimit ? 1 : 0));
        dest.writeString(channelUdid);
        dest.writeString(channelLoginType);
    }
}
