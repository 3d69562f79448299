/*
 * Bulletin record, delivered through the callback of YSMixISDK.getBulletin, that implements
 * Parcelable so Android components can pass it between them. It holds twelve fields: six longs for
 * ids and dates and six strings. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, because a Parcel carries raw values without field names.
 */
package com.ys.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YSMixBulletinDetail implements Parcelable {

    /**
     * id : 9
     * createDate : 1571986500000
     * modifyDate : 1580029462000
     * gameId : 100020
     * title : 测试公告-删除
     * content : 公告内容-公告内容-公告内容-公告内容-公告内容-公告内容-公告内容-删除测试
     * startDate : 1571986320000
     * endDate : 1572159180000
     * popType : EVERYTIME
     * linkOpenMode : OUT_LINK
     * gameVersion : 1.2.3
     * judgeType : EQUALS
     */

    private long id;
    /**
     * Dates are stored as long values, like id and gameId, and this class does no conversion on
     * them.
     */
    private long createDate;
    private long modifyDate;
    private long gameId;
    private String title;
    private String content;
    private long startDate;
    private long endDate;
    private String popType;
    private String linkOpenMode;
    private String gameVersion;
    private String judgeType;

    /**
     * This is the only constructor. It rebuilds an instance from a Parcel by reading six longs and
     * six strings in the order writeToParcel writes them. Reading title before gameId, for
     * example, would misalign every later value.
     */
    protected YSMixBulletinDetail(Parcel in) {
        id = in.readLong();
        createDate = in.readLong();
        modifyDate = in.readLong();
        gameId = in.readLong();
        title = in.readString();
        content = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        popType = in.readString();
        linkOpenMode = in.readString();
        gameVersion = in.readString();
        judgeType = in.readString();
    }

    /**
     * Android's parceling looks up this static CREATOR field to rebuild instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<YSMixBulletinDetail> CREATOR = new Creator<YSMixBulletinDetail>() {
        @Override
        public YSMixBulletinDetail createFromParcel(Parcel in) {
            return new YSMixBulletinDetail(in);
        }

        @Override
        public YSMixBulletinDetail[] newArray(int size) {
            // Allocates an array of nulls with the requested size, as the Parcelable.Creator
            // contract expects.
            return new YSMixBulletinDetail[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public long getId() {
        return id;
    }

    public String getJudgeType() {
        return judgeType;
    }

    public String getLinkOpenMode() {
        return linkOpenMode;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public String getPopType() {
        return popType;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJudgeType(String judgeType) {
        this.judgeType = judgeType;
    }

    public void setLinkOpenMode(String linkOpenMode) {
        this.linkOpenMode = linkOpenMode;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order the constructor reads them: id, createDate, modifyDate,
     * gameId, title, content, startDate, endDate, popType, linkOpenMode, gameVersion, judgeType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(createDate);
        dest.writeLong(modifyDate);
        dest.writeLong(gameId);
        // Parcel.writeString accepts null, so a missing title or content round-trips as null
        // instead of failing.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(popType);
        dest.writeString(linkOpenMode);
        dest.writeString(gameVersion);
        dest.writeString(judgeType);
    }
}
