/*
 * Decides whether the device has a usable network, using a ConnectivityManager fetched once from
 * the provider's context.
 */
package com.belvaza.downloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.belvaza.downloader.YsDownloadProvider;

public class NetWorkUtils {

    private ConnectivityManager manager = null;

    public boolean isNetworkAvailable() {
        if(manager == null){
            manager = (ConnectivityManager) YsDownloadProvider.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (manager == null) {
            // Without a ConnectivityManager the network is assumed to be available, so downloads
            // are not blocked.
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = manager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // On API 23 and later the active network must be validated, not merely
                    // connected.
                    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }else {
                    // The active network has no capabilities, so this falls back to the older
                    // connected state.
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    return info != null && info.isConnected() ? true : false;
                }
            }else {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.isConnected() ? true : false;
            }
        }
    }
}
