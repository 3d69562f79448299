/*
 * Gates each cloud-archive operation behind a check of the logged-in user and a one-time
 * registration with the shared GSCloudStorage singleton, then forwards the request to that
 * singleton. Each public archive method calls checkArchiveInit with a wrapper listener. When the
 * check succeeds, the wrapper runs the matching internal method; when it fails, the error goes
 * straight to the caller. The internal methods adapt the storage ICallback into the caller's
 * GSGameSdkCallbackListener, turning a failure's msg string into an integer code and falling back
 * to -11001 when it is not numeric.
 */
package com.gs.android.cloudstorage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GSGameSdkError;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.GSCloudStorage;

import java.util.List;
import java.util.Map;

public class CloudStorageHelper {
    private static final String TAG = "CloudStorageHelper";

    /**
     * Passes every argument unchanged to the singleton; unlike the archive methods below, it
     * performs no user check or registration.
     */
    public static void init(Activity activity, String gameId, String gameName, String server,
                            List<String> recordImagePathList) {
        GSCloudStorage.getInstance()
                .init(activity, gameId, gameName, server, recordImagePathList);
    }

    /**
     * After the check passes, the caller's onSuccess receives the empty Bundle from
     * checkArchiveInit, and only then is open called. Because open takes no callback here,
     * whatever happens inside the archive manager is not reported through this listener.
     */
    public static void openArchiveManager(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "oAM");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                callback.onSuccess(result);
                GSCloudStorage.getInstance().open(localFilePath, localArchiveDesc, localArchiveTime);
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(GSGameSdkError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Rejects tourists and users without credentials, and registers with cloud storage if not done yet.
     */
    protected static void checkArchiveInit(Activity activity, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "cAI");
        // These stay null when no user is logged in, so the empty check below also rejects a
        // missing user, with the network or log-in message rather than the tourist one.
        String uid = null;
        String accessKey = null;
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // login type 3: tourist
            boolean isTourist = user.getLoginType() == 3;
            // A tourist is rejected before its uid and access key are read, so registration is
            // never attempted for that login type.
            if (isTourist) {
                String msg = activity.getString(ResourceUtil.getStringId(activity, "gs_string_cloud_storage_tourists_prohibited_using_service"));
                callback.onFailed(new GSGameSdkError(Integer.parseInt("-11001"), msg));
                return;
            }
            uid = user.getUid();
            accessKey = user.getAccessKey();
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing user, a blank uid or a blank
        // access key all fail here with code -11001.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessKey)) {
            String msg = activity.getString(ResourceUtil.getStringId(activity, "gs_string_cloud_storage_check_network_or_try_log_in_again"));
            callback.onFailed(new GSGameSdkError(Integer.parseInt("-11001"), msg));
            return;
        }

        // Registration happens only while the singleton reports itself unregistered. In that case
        // success arrives asynchronously, once register calls back; otherwise onSuccess is called
        // synchronously before this method returns.
        if (!GSCloudStorage.getInstance().isRegistered()) {
            GSCloudStorage.getInstance().register(uid, accessKey, null, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle data) {
                    // Any data register returns is dropped; callers always receive a fresh empty
                    // Bundle on success.
                    callback.onSuccess(new Bundle());
                }

                @Override
                public void onFailure(String result, String msg) {
                    // The storage reports the numeric code in msg and the readable text in result.
                    // For example, msg "403" gives code 403 with result as the message, while a
                    // non-numeric or null msg makes parseInt throw and leaves -11001.
                    int code = Integer.parseInt("-11001");
                    try {
                        code = Integer.parseInt(msg);
                    } catch (Exception e) {
                    }
                    callback.onFailed(new GSGameSdkError(code, result));
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            callback.onSuccess(new Bundle());
        }
    }

    /**
     * Listing archive info requires the same user check and registration as every other archive
     * operation.
     */
    public static void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "fAI");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                internalFetchArchiveInfo(callback);
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(GSGameSdkError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Assumes registration has already succeeded; the public fetchArchiveInfo guarantees this by
     * calling checkArchiveInit first. The Bundle from fetchCloudInfo reaches the listener
     * unchanged.
     */
    protected static void internalFetchArchiveInfo(GSGameSdkCallbackListener listener) {
        Log.i(TAG, "iFAI");
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String result, String msg) {
                // Failure mapping works as in checkArchiveInit: code -11001 unless msg parses as
                // an int, with result used as the message.
                int code = Integer.parseInt("-11001");
                try {
                    code = Integer.parseInt(msg);
                } catch (Exception e) {
                }
                try {
                    code = Integer.parseInt(msg);
                } catch (Exception e) {
                }
                listener.onFailed(new GSGameSdkError(code, result));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The upload starts only after the user check and any needed registration have finished
     * successfully.
     */
    public static void uploadArchive(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "uA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                internalUploadArchive(localFilePath, localArchiveDesc, localArchiveTime, callback);
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(GSGameSdkError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sends the file path, description and time straight to upload; success passes the storage
     * Bundle through unchanged.
     */
    protected static void internalUploadArchive(String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "iUA");
        GSCloudStorage.getInstance().upload(localFilePath, localArchiveDesc, localArchiveTime, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String result, String msg) {
                int code = Integer.parseInt("-11001");
                try {
                    code = Integer.parseInt(msg);
                } catch (Exception e) {
                }
                // result becomes the error message; the code comes from msg, or is -11001 when msg
                // is not numeric.
                callback.onFailed(new GSGameSdkError(code, result));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * archiveId names the cloud copy to fetch, and localFilePath is where the download is written.
     */
    public static void downloadArchive(Activity activity, String archiveId, String localFilePath, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "dA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                internalDownloadArchive(archiveId, localFilePath, callback);
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(GSGameSdkError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Like the other internal methods, it skips the user check; it is reached from downloadArchive
     * only after that check has succeeded.
     */
    protected static void internalDownloadArchive(String archiveId, String localFilePath, GSGameSdkCallbackListener listener) {
        Log.i(TAG, "iDA");
        GSCloudStorage.getInstance().download(archiveId, localFilePath, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String result, String msg) {
                int code = Integer.parseInt("-11001");
                try {
                    code = Integer.parseInt(msg);
                } catch (Exception e) {
                }
                listener.onFailed(new GSGameSdkError(code, result));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Deletion follows the same check-then-forward sequence as upload and download.
     */
    public static void deleteArchive(Activity activity, String archiveId, GSGameSdkCallbackListener callback) {
        Log.i(TAG, "delA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                internalDeleteArchiveInfo(archiveId, callback);
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(GSGameSdkError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Forwards archiveId to delete and maps the storage callback onto the listener in the same way
     * as the other internal methods.
     */
    protected static void internalDeleteArchiveInfo(String archiveId, GSGameSdkCallbackListener listener) {
        Log.i(TAG, "iDelAI");
        GSCloudStorage.getInstance().delete(archiveId, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String result, String msg) {
                int code = Integer.parseInt("-11001");
                try {
                    code = Integer.parseInt(msg);
                } catch (Exception e) {
                }
                listener.onFailed(new GSGameSdkError(code, result));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Calls the singleton directly without checkArchiveInit, so it works regardless of login state
     * or registration.
     */
    public static void resetRegisterInfo(String newGameId, String newGameName, Map<String, String> extendMap) {
        GSCloudStorage.getInstance().resetRegisterInfo(newGameId, newGameName, extendMap);
    }
}
