/*
 * Persists key/value pairs in the private shared-preferences file "applog_cache", storing every
 * value as a string: primitives and String via toString(), anything else as Gson JSON. get parses
 * the string back by looking at the runtime type of the default it is given, while getWithClass
 * rebuilds JSON objects with Gson. All writes go through EditorApplier, which calls apply() when
 * it can and otherwise falls back to commit(). putWithContext swaps the preferences instance that
 * every later call on this helper uses.
 */
package com.lm.components.report

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Method
import java.security.AccessController

class PreferenceHelper
/**
 * 默认文件名称
 * @param context
 */
(mContext: Context) {
    private val mContext: Context
    // Reassigned by get and putWithContext, so later calls read and write through whichever
    // Context last opened the file.
    private var preferences: SharedPreferences

    init {
        this.mContext = mContext
        preferences = mContext.getSharedPreferences("applog_cache", Context.MODE_PRIVATE)
    }


    fun <E> put(key: String, `object`: E) {
        val editor = preferences.edit()
        // Char, Short, Byte and collections fall through to Gson. A Gson-encoded String would gain
        // quotes, which is why String is listed here.
        if (`object` is String || `object` is Int || `object` is Boolean || `object` is Float || `object` is Long || `object` is Double) {
            editor.putString(key, `object`.toString())
        } else {
            editor.putString(key, Gson().toJson(`object`))
        }
        EditorApplier.apply(editor)
    }

    fun <E> get(key: String, defaultObject: E): E {
        // Because put stores everything as text, the default is turned into text too, so one
        // missing-key path covers every type.
        val returnString = preferences.getString(key, defaultObject.toString())

        if (AccessController.getContext() == null) {
            return "" as E
        }

        preferences = mContext.getSharedPreferences("applog_cache", Context.MODE_PRIVATE)
        // The branch is picked from the default's runtime type. For example, put("n", 5) stores
        // "5", and get("n", 0) returns Integer.valueOf("5") = 5. Text that cannot be parsed makes
        // the numeric branches throw NumberFormatException, while Boolean.valueOf yields false for
        // anything but "true" in any letter case.
        if (defaultObject is String) {
            return returnString as E
        } else if (defaultObject is Int) {
            return java.lang.Integer.valueOf(returnString!!) as E
        } else if (defaultObject is Boolean) {
            return java.lang.Boolean.valueOf(returnString) as E
        } else if (defaultObject is Float) {
            return java.lang.Float.valueOf(returnString!!) as E
        } else if (defaultObject is Long) {
            return java.lang.Long.valueOf(returnString!!) as E
        } else if (defaultObject is Double) {
            return java.lang.Double.valueOf(returnString!!) as E
        }

        // For a type not listed above, the stored value is ignored and the default is returned;
        // JSON objects are read with getWithClass.
        return defaultObject
    }

    fun <E> putWithContext(context: Context, key: String, `object`: E) {
        val baseApplication = context
        // Unlike put, this keeps the new SharedPreferences for all later operations on this
        // helper.
        preferences = baseApplication.getSharedPreferences("applog_cache", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        if (`object` is String || `object` is Int || `object` is Boolean || `object` is Float || `object` is Long || `object` is Double) {
            editor.putString(key, `object`.toString())
        } else {
            editor.putString(key, Gson().toJson(`object`))
        }
        EditorApplier.apply(editor)
    }

    /**
     * 移除某个key值已经对应的值
     * @param context
     * @param key
     */
    fun remove(context: Context, key: String) {
        // The context argument is not used here, and the same holds for clear, containsInContext
        // and getAll.
        val editor = preferences.edit()
        editor.remove(key)
        EditorApplier.apply(editor)
    }

    /**
     * 清除所有数据
     * @param context
     */
    fun clear(context: Context) {
        val editor = preferences.edit()
        editor.clear()
        EditorApplier.apply(editor)
    }

    /**
     * 查询某个key是否存在
     * @param context
     * @param key
     */
    fun containsInContext(context: Context, key: String): Boolean {
        return preferences.contains(key)
    }


    operator fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    /**
     * 返回所有的键值对
     * @param context
     */
    fun getAll(context: Context): Map<String, *> {
        return preferences.all
    }

    /**
     * 存储对象
     *
     * @param key        sp key
     * @param obj        存储的对象
     */
    fun putObject(key: String, obj: Any) {
        put(key, obj)
    }

    /**
     * 读取对象
     *
     * @param key        sp key
     * @param clazz      存储对象的类型
     */
    fun <T> getWithClass(key: String, clazz: Class<T>): T? {
        try {
            // When the key is missing, clazz needs an accessible no-argument constructor. Any exception here returns null.
            val json = preferences.getString(key, null)
            if (json != null) {
                return Gson().fromJson(json, clazz)
            }
            // For a class other than String or a boxed primitive, get hands back this fresh
            // instance unchanged.
            return get<T>(key, clazz.newInstance())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 通过反射调用 `Editor.apply()`，找不到时退回 `commit()`
     */
    private object EditorApplier {
        /**
         * Looked up once, when EditorApplier is first used.
         */
        private val applyMethod = loadApplyMethod()

        private fun loadApplyMethod(): Method? {
            try {
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (e: NoSuchMethodException) {
                return null
            }

        }

        fun apply(editor: SharedPreferences.Editor) {
            try {
                // If the reflective call throws, control drops to commit() below, so the edit is
                // still written, just synchronously.
                if (applyMethod != null) {
                    applyMethod.invoke(editor)
                    return
                }
            } catch (ex: Exception) {
            }

            editor.commit()
        }
    }

}
