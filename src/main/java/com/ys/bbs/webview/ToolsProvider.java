/*
 * Empty FileProvider subclass that the camera capture flow relies on for content URIs.
 */
package com.ys.bbs.webview;

import androidx.core.content.FileProvider;

public class ToolsProvider extends FileProvider {
}
