/*
 * FileProvider subclass that adds nothing and inherits all of its behavior from the support
 * library FileProvider.
 */
package com.lm.components.share.duoshan;

import android.support.v4.content.FileProvider;

public class DuoshanFileProvider extends FileProvider {
}
