/*
 * Sends the signed-in user's access key together with the role's id, name, server id and server
 * name to the login host. The answer is only logged. Nothing is sent when no user is stored.
 */
package com.gs.android.base.task;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/** Reports a role the player created to the login server, for the signed-in user. */
public class CreateRoleTask {

    /** In the order the channel plugin passes them through GameSDK. */
    public void createRole(String roleId, String roleName, String serverId, String serverName) {
        // The user is read when the call is made, so the access key sent is whichever user is
        // stored at that moment.
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            // Without a stored user the report is dropped silently, with no log and no retry.
            return;
        }
        // serverId is sent under the name cp_server_id, not server_id.
        NetworkUtil.execute(Host.loginHost, NetPath.CREATE_ROLE, ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .newParam("role_id", roleId)
                .newParam("role_name", roleName)
                .newParam("cp_server_id", serverId)
                .newParam("server_name", serverName).build(), new SimpleHttpCallback<Object>(Object.class, GameModel.getApplicationContext()) {
            // Success ignores the answer's data; the Object type lets data of any shape parse.
            @Override
            public void onRequestSuccess(Object data) {
                LogUtils.d("CreateRoleTask", "role " + roleId + " reported");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // roleId is read from the method's parameter, which the anonymous callback can
                // capture because the parameter is effectively final.
                LogUtils.e("CreateRoleTask", "role " + roleId + " not reported: " + code + " " + msg);
            }
        });
    }
}
