/*
 * An empty FileProvider subclass that gives the provider its own class name.
 */
package com.ys.sdk;

import androidx.core.content.FileProvider;

public class YSMixFileProvider extends FileProvider {
}
