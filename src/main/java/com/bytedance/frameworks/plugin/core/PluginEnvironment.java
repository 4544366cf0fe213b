/*
 * Holds one process-wide source dir, theme and class loader that can be overridden. Each getter
 * falls back to the host app's value while its field is unset, which means null for the source dir
 * and class loader and 0 for the theme.
 */
package com.bytedance.frameworks.plugin.core;

import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContext;

public final class PluginEnvironment {

	private String sourceDir;

	private int theme;

	private ClassLoader classLoader;

	/**
	 * Volatile, so double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile PluginEnvironment instance;

	private PluginEnvironment() {
	}

	public static PluginEnvironment getInstance() {

		if (instance == null) {
			synchronized (PluginEnvironment.class) {
				if (instance == null) {
					instance = new PluginEnvironment();
				}
			}
		}
		return instance;
	}

	public void setSourceDir(String applicationId) {
		// Empty values are ignored, so once set, the source dir cannot be cleared back to the host
		// default.
		if (!TextUtils.isEmpty(applicationId) && !TextUtils.equals(sourceDir, applicationId)) {
			sourceDir = applicationId;
		}
	}

	/**
	 * 未设置时返回宿主应用的 sourceDir
	 */
	public String getSourceDir() {
		if (sourceDir == null) {
			return HostContext.getAppContext().getApplicationInfo().sourceDir;
		}
		return sourceDir;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public ClassLoader getClassLoader() {
		if (classLoader == null) {
			// Falls back to the loader that loaded HostContext.
			return HostContext.class.getClassLoader();
		}
		return classLoader;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getTheme() {
		// 0 counts as unset, so a theme id of 0 can never be forced.
		if (theme == 0) {
			return HostContext.getAppContext().getApplicationInfo().theme;
		}
		return theme;
	}

}
