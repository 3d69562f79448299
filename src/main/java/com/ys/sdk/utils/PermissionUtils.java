/*
 * Maps Android runtime permissions to nine group codes with Chinese display texts, and back from
 * groups to one permission each for requesting. Permissions go from a manifest-style array,
 * through the DANGEROUS_PERMISSIONS whitelist, to one PrivacyDetail per group.
 * getRequiredPermissions goes the other way and turns a list of PrivacyDetail items, together with
 * the user's allowed codes, into permission strings to request. The group names and remarks are
 * written out twice, in getPermissionDetail and in getDangerousDetails, so a change to one should
 * be made in the other too.
 */
package com.ys.sdk.utils;

import android.Manifest;
import android.content.res.Resources;

import com.ys.sdk.bean.PrivacyDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static and keeps no state between calls.
 */
public class PermissionUtils {

    /**
     * These group codes are compared with PrivacyDetail codes, so they must match the codes stored
     * in those objects.
     */
    public static final String GROUP_CALENDAR = "CALENDAR";
    public static final String GROUP_CAMERA = "CAMERA";
    public static final String GROUP_CONTACTS = "CONTACTS";
    public static final String GROUP_LOCATION = "LOCATION";
    public static final String GROUP_MICROPHONE = "MICROPHONE";
    public static final String GROUP_PHONE = "PHONE";
    public static final String GROUP_SENSORS = "SENSORS";
    public static final String GROUP_SMS = "SMS";
    public static final String GROUP_STORAGE = "STORAGE";


    /**
     * Whitelist used by filterDangerousPermissions and getDangerousDetails. It holds 23
     * permissions across the nine groups, and anything not listed is treated as a normal
     * permission and dropped.
     */
    public static final String[] DANGEROUS_PERMISSIONS = {
            //CALENDAR
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            //CAMERA
            Manifest.permission.CAMERA,
            //CONTACTS与ACCOUNTS
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            //LOCATION
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            //MicroPhone
            Manifest.permission.RECORD_AUDIO,
            //Phone
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            //SENSORS
            Manifest.permission.BODY_SENSORS,
            //SMS
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS,
            //STORAGE
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    /**
     * Picks a drawable name for the group code and looks it up through YSMixFunctions. A code
     * outside the nine groups gives -1, and a null groupCode throws on equals.
     */
    public static int getIconResId(Resources res, String groupCode) {
        if (groupCode.equals(GROUP_CALENDAR)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_calendar_icon");
        } else if (groupCode.equals(GROUP_CAMERA)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_camera_icon");
        } else if (groupCode.equals(GROUP_CONTACTS)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_contacts_icon");
        } else if (groupCode.equals(GROUP_LOCATION)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_location_icon");
        } else if (groupCode.equals(GROUP_MICROPHONE)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_microphone_icon");
        } else if (groupCode.equals(GROUP_PHONE)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_phone_state_icon");
        } else if (groupCode.equals(GROUP_SENSORS)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_sensors_icon");
        } else if (groupCode.equals(GROUP_SMS)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_sms_icon");
        } else if (groupCode.equals(GROUP_STORAGE)) {
            return YSMixFunctions.getResourceId(res, "drawable", "ysmix_storage_icon");
        }
        return -1;
    }

    /**
     * 获取权限对应的分组与文案
     */
    public static PrivacyDetail getPermissionDetail(String permission) {
        // These defaults are never returned: every branch below either sets all three values or
        // returns null.
        String title = "";
        String groupCode = "";
        String groupTitle = "";
        // Branch order doesn't matter here, because each permission belongs to exactly one branch.
        if (permission.equals(Manifest.permission.READ_CALENDAR) ||
                permission.equals(Manifest.permission.WRITE_CALENDAR)) {
            groupCode = GROUP_CALENDAR;
            groupTitle = "日历数据";
            title = "读取日历数据";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            groupCode = GROUP_CAMERA;
            groupTitle = "相机";
            title = "拍摄或者选择相册图片";
        } else if (permission.equals(Manifest.permission.READ_CONTACTS) ||
                permission.equals(Manifest.permission.WRITE_CONTACTS) ||
                permission.equals(Manifest.permission.GET_ACCOUNTS)) {
            groupCode = GROUP_CONTACTS;
            groupTitle = "通讯录";
            title = "读写联系人数据";
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            groupCode = GROUP_LOCATION;
            groupTitle = "位置";
            title = "读取位置信息";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            groupCode = GROUP_MICROPHONE;
            groupTitle = "麦克风";
            title = "使用麦克风";
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) ||
                permission.equals(Manifest.permission.CALL_PHONE) ||
                permission.equals(Manifest.permission.READ_CALL_LOG) ||
                permission.equals(Manifest.permission.WRITE_CALL_LOG) ||
                permission.equals(Manifest.permission.USE_SIP) ||
                permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            groupCode = GROUP_PHONE;
            groupTitle = "设备信息";
            title = "读取唯一设备识别码";
        } else if (permission.equals(Manifest.permission.BODY_SENSORS)) {
            groupCode = GROUP_SENSORS;
            groupTitle = "传感器";
            title = "获取人体传感器数据";
        } else if (permission.equals(Manifest.permission.SEND_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_SMS) ||
                permission.equals(Manifest.permission.READ_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_WAP_PUSH) ||
                permission.equals(Manifest.permission.RECEIVE_MMS)) {
            groupCode = GROUP_SMS;
            groupTitle = "短信";
            title = "读写短信";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            groupCode = GROUP_STORAGE;
            groupTitle = "存储空间";
            title = "读写外部存储数据";
        } else {
            // A permission outside the nine groups, such as a normal permission, gets null and not
            // an empty detail.
            return null;
        }
        // The name comes from the group title and the remark from the per-permission text. For
        // example, CALL_PHONE gives code PHONE, name 设备信息 and remark 读取唯一设备识别码.
        PrivacyDetail detail = new PrivacyDetail();
        detail.setCode(groupCode);
        detail.setName(groupTitle);
        detail.setRemark(title);
        return detail;
    }

    /**
     * permissionCodes是否包含指定类型
     */
    private static boolean containsCode(String permissionCode, List<PrivacyDetail> permissionCodes) {
        // A null or empty allowed list matches nothing, so getRequiredPermissions returns null for
        // it.
        if (permissionCodes == null || permissionCodes.size() == 0) {
            return false;
        }
        for (PrivacyDetail detail : permissionCodes) {
            // Only the code is compared; the name, remark and level of the allowed items play no
            // part.
            if (permissionCode.equals(detail.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param data            全部的权限项
     * @param permissionCodes 用户本次允许的
     * @return 需要申请的权限，没有时返回null
     */
    public static String[] getRequiredPermissions(List<PrivacyDetail> data, List<PrivacyDetail> permissionCodes) {
        // A detail is kept only when its required level is 1 and its code is among the allowed
        // codes. Each kept group becomes one representative permission. For example, data
        // CAMERA(1), SMS(1) and STORAGE(0) with allowed CAMERA and SMS give {CAMERA, READ_SMS}.
        List<String> permissions = new ArrayList<>();
        for (PrivacyDetail detail : data) {
            // A group that appears twice in data with level 1 adds its permission twice.
            if (detail.getRequiredLevel() == 1 && containsCode(detail.getCode(), permissionCodes)) {
                String permission = "";
                if (detail.getCode().equals(GROUP_CALENDAR)) {
                    permission = Manifest.permission.READ_CALENDAR;
                } else if (detail.getCode().equals(GROUP_CAMERA)) {
                    permission = Manifest.permission.CAMERA;
                } else if (detail.getCode().equals(GROUP_CONTACTS)) {
                    permission = Manifest.permission.READ_CONTACTS;
                } else if (detail.getCode().equals(GROUP_LOCATION)) {
                    // Only the fine-location permission is requested for the LOCATION group.
                    permission = Manifest.permission.ACCESS_FINE_LOCATION;
                } else if (detail.getCode().equals(GROUP_MICROPHONE)) {
                    permission = Manifest.permission.RECORD_AUDIO;
                } else if (detail.getCode().equals(GROUP_PHONE)) {
                    permission = Manifest.permission.READ_PHONE_STATE;
                } else if (detail.getCode().equals(GROUP_SENSORS)) {
                    permission = Manifest.permission.BODY_SENSORS;
                } else if (detail.getCode().equals(GROUP_SMS)) {
                    //只申请读取权限
                    permission = Manifest.permission.READ_SMS;
                } else if (detail.getCode().equals(GROUP_STORAGE)) {
                    // STORAGE maps to the write permission, not the read one.
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                } else {
                    // Codes outside the nine groups are skipped and add nothing.
                    continue;
                }
                permissions.add(permission);
            }
        }
        // When nothing is needed the result is null, not an empty array, so callers have to check
        // for null.
        if (permissions.size() > 0) {
            return permissions.toArray(new String[permissions.size()]);
        }
        return null;
    }

    /**
     * 过滤出申请数组中属于危险权限的项
     */
    public static String[] filterDangerousPermissions(String[] permissions) {
        // Keeps the input order and any duplicates. Unlike the other methods here, an input with
        // no dangerous permission gives an empty array, not null.
        List<String> dangerousPermissions = Arrays.asList(DANGEROUS_PERMISSIONS);
        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            if (dangerousPermissions.contains(p)) {
                permissionList.add(p);
            }
        }

        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 将权限对应转化为，权限分组code集合 /并且过滤掉普通权限项目
     */
    public static List<PrivacyDetail> getDangerousDetails(String[] permissions) {
        // Each whitelisted permission is mapped to its group code. A HashMap used as a set merges
        // repeated groups, and then one PrivacyDetail is built per group. For example, READ_SMS,
        // SEND_SMS, CAMERA and INTERNET give two details, SMS and CAMERA, and INTERNET is dropped.
        List<String> dangerousPermissions = Arrays.asList(DANGEROUS_PERMISSIONS);
        Map<String, String> permissionGroups = new HashMap<>();
        for (String permission : permissions) {
            String groupCode = "";
            // This whitelist check comes first, so the branches below only ever see listed
            // permissions.
            if (dangerousPermissions.contains(permission)) {
                LogUtils2.logVerbose("危险权限:" + permission);
            } else {
                //白名单模式，过滤掉普通权限信息集合
                continue;
            }
            if (permission.equals(Manifest.permission.READ_CALENDAR) ||
                    permission.equals(Manifest.permission.WRITE_CALENDAR)) {
                groupCode = GROUP_CALENDAR;
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                groupCode = GROUP_CAMERA;
            } else if (permission.equals(Manifest.permission.READ_CONTACTS) ||
                    permission.equals(Manifest.permission.WRITE_CONTACTS) ||
                    permission.equals(Manifest.permission.GET_ACCOUNTS)) {
                groupCode = GROUP_CONTACTS;
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                groupCode = GROUP_LOCATION;
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                groupCode = GROUP_MICROPHONE;
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) ||
                    permission.equals(Manifest.permission.CALL_PHONE) ||
                    permission.equals(Manifest.permission.READ_CALL_LOG) ||
                    permission.equals(Manifest.permission.WRITE_CALL_LOG) ||
                    permission.equals(Manifest.permission.USE_SIP) ||
                    permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                groupCode = GROUP_PHONE;
            } else if (permission.equals(Manifest.permission.BODY_SENSORS)) {
                groupCode = GROUP_SENSORS;
            } else if (permission.equals(Manifest.permission.SEND_SMS) ||
                    permission.equals(Manifest.permission.RECEIVE_SMS) ||
                    permission.equals(Manifest.permission.READ_SMS) ||
                    permission.equals(Manifest.permission.RECEIVE_WAP_PUSH) ||
                    permission.equals(Manifest.permission.RECEIVE_MMS)) {
                groupCode = GROUP_SMS;
            } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                groupCode = GROUP_STORAGE;
            } else {
                // Each whitelisted permission matches a branch above, so this is reached only if a
                // permission is added to DANGEROUS_PERMISSIONS without a branch of its own.
                continue;
            }
            // Only the key is used; the value "1" is never read.
            permissionGroups.put(groupCode, "1");
        }
        // With no dangerous permissions in the input the result is null, not an empty list.
        if (permissionGroups.isEmpty()) {
            return null;
        }

        List<PrivacyDetail> datas = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = permissionGroups.entrySet();
        // The output follows HashMap iteration order, not the order of the input permissions.
        for (Map.Entry<String, String> entry : entries) {
            PrivacyDetail detail = new PrivacyDetail();
            String key = entry.getKey();
            // Every key is one of the nine group codes put above, so each detail gets its code,
            // name and remark even though there is no default case.
            switch (key) {
                case GROUP_CALENDAR:
                    detail.setCode(GROUP_CALENDAR);
                    detail.setName("日历数据");
                    detail.setRemark("读取日历数据");
                    break;
                case GROUP_CAMERA:
                    detail.setCode(GROUP_CAMERA);
                    detail.setName("相机");
                    detail.setRemark("拍摄或者选择相册图片");
                    break;
                case GROUP_CONTACTS:
                    detail.setCode(GROUP_CONTACTS);
                    detail.setName("通讯录");
                    detail.setRemark("读写联系人数据");
                    break;
                case GROUP_LOCATION:
                    detail.setCode(GROUP_LOCATION);
                    detail.setName("位置");
                    detail.setRemark("读取位置信息");
                    break;
                case GROUP_MICROPHONE:
                    detail.setCode(GROUP_MICROPHONE);
                    detail.setName("麦克风");
                    detail.setRemark("使用麦克风");
                    break;
                case GROUP_PHONE:
                    detail.setCode(GROUP_PHONE);
                    detail.setName("设备信息");
                    detail.setRemark("读取唯一设备识别码");
                    break;
                case GROUP_SENSORS:
                    detail.setCode(GROUP_SENSORS);
                    detail.setName("传感器");
                    detail.setRemark("获取人体传感器数据");
                    break;
                case GROUP_SMS:
                    detail.setCode(GROUP_SMS);
                    detail.setName("短信");
                    detail.setRemark("读写短信");
                    break;
                case GROUP_STORAGE:
                    detail.setCode(GROUP_STORAGE);
                    detail.setName("存储空间");
                    detail.setRemark("读写外部存储数据");
                    break;
            }
            datas.add(detail);
        }
        return datas;
    }

}
