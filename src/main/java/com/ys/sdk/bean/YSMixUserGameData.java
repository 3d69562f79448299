/*
 * Mutable bean describing a player role at one reporting point, with dataType choosing the point
 * among the TYPE_ constants 1 to 5. Callers fill it through setters and pass it on, for example to
 * YSMixGameProcessCallback.gameProcess or YSMixCustomerService.startService. The class checks no
 * field and derives nothing, so every getter returns exactly what was last set.
 */
package com.ys.sdk.bean;

import java.util.List;

/**
 * @function: 渠道提交用户游戏数据
 */
public class YSMixUserGameData {
    /**
     * 选择或登录游戏区服节点
     */
    public static final int TYPE_SELECT_SERVER  = 1;
    /**
     * 创建角色时节点
     */
    public static final int TYPE_CREATE_ROLE    = 2;
    /**
     * 创建角色完成进入游戏时节点
     */
    public static final int TYPE_ENTER_GAME     = 3;
    /**
     * 角色升级时节点
     */
    public static final int TYPE_LEVEL_UP       = 4;
    /**
     * 角色退出游戏或退出登录时节点
     */
    public static final int TYPE_EXIT_GAME      = 5;

    /**
     * 上传数据的节点类型，取值参考常量
     */
    private int dataType;
    /**
     * Free-form string carried next to the role fields; nothing here parses, limits or checks it,
     * and it stays null until set.
     */
    private String customData;

    /**
     * roleID : 用户的角色ID
     */
    private String roleID;
    /**
     * roleName : 用户的角色名称
     */
    private String roleName;
    /**
     * serverID : 用户所属的服务器ID
     */
    private String serverID;
    /**
     * serverName : 用户所属的服务器名称
     */
    private String serverName;
    /**
     * roleLevel : 角色当前等级
     */
    private String roleLevel;
    /**
     * moneyNum : 角色当前游戏币
     */
    private int moneyNum;
    /**
     * chapter : 角色当前的剧情章节
     */
    private String chapter;
    /**
     * vip : 角色当前VIP等级
     */
    private String vip;
    /**
     * combatValue : 角色当前战力
     */
    private Number combatValue;
    /**
     * pointValue : 角色当前累计充值金额
     */
    private Number pointValue;
    /**
     * roleCreateTime : 角色创建时间
     */
    private long roleCreateTime;
    /**
     * roleLevelUpTime : 角色升级时间
     */
    private long roleLevelUpTime;
    /**
     * gameName : 游戏名称
     */
    private String gameName;
    /**
     * purchase : 是否付费玩家
     */
    private int purchase;
    /**
     * Stored as the caller's own list reference: setTags keeps no copy, so later edits to that
     * list show through getTags, and it is null until set.
     */
    private List<String> tags;


    public String getChapter() {
        return chapter;
    }

    /**
     * Number lets the caller pass any numeric box such as Integer, Long or Double; reading code
     * must cope with each, and with null when never set.
     */
    public Number getCombatValue() {
        return combatValue;
    }

    public String getCustomData() {
        return customData;
    }

    public int getDataType() {
        return dataType;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Unlike roleLevel and vip, which are strings, the coin count is a plain int, so it reads as 0
     * rather than null when never set.
     */
    public int getMoneyNum() {
        return moneyNum;
    }

    public Number getPointValue() {
        return pointValue;
    }

    public int getPurchase() {
        return purchase;
    }

    /**
     * Both timestamps are primitive longs and read as 0 until set; this class neither fills them
     * in nor orders them.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getVip() {
        return vip;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setCombatValue(Number combatValue) {
        this.combatValue = combatValue;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * No range check: any int is stored, and an untouched bean reports 0, which matches none of
     * the five TYPE_ node values.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPointValue(Number pointValue) {
        this.pointValue = pointValue;
    }

    /**
     * purchase is an int flag with no enforced range; nothing here limits it to 0 or 1.
     */
    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
