/*
 * Loads a posture data source once through PostureEnvironment, keeps it, and republishes its
 * events to observers as key/value posts via postData. requestPosture attaches a load callback. On
 * success it stores the source, registers one shared PostureCallback on it, and posts the source
 * under "key_update_panel_info". Instances must come from create so lifecycleOwner is set before
 * observe, whose non-null assertion otherwise throws. onCleared unregisters the callback and drops
 * the owner.
 */
package com.garreza.plus.mc.preview.panel.module.pose

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel
import com.garreza.plus.posture.PostureCategoryInfo
import com.garreza.plus.posture.PostureEnvironment
import com.garreza.plus.posture.PostureInfo
import com.garreza.plus.posture.PostureListener
import com.garreza.plus.posture.PostureLoadCallback
import com.garreza.plus.posture.PostureSource
import com.garreza.sweet.sdk.utils.Logger2

class PostureViewModel : BaseViewModel() {

    companion object Factory {
        fun create(provider: ViewModelProvider, lifecycleOwner: LifecycleOwner): PostureViewModel {
            // The provider returns the instance already held for this scope if one exists, so each
            // create call replaces its lifecycleOwner.
            val model = provider[PostureViewModel::class.java]
            model.lifecycleOwner = lifecycleOwner
            return model
        }
    }

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Created lazily on the first successful load and then reused, so a source that is loaded
     * again gets the same listener object.
     */
    private var callback: PostureCallback? = null

    var postureProvider: PostureSource? = null

    fun observe(key: String, observer: Observer<KeyValuePair>, alwaysNotify: Boolean): BaseViewModel {
        return super.observeKey(lifecycleOwner!!, key, observer, alwaysNotify)
    }

    override fun onCleared() {
        super.onCleared()
        callback?.let { postureProvider?.removeListener(it) }
        lifecycleOwner = null
    }

    private inner class PostureCallback : PostureListener {
        override fun onResourceAdded(info: PostureInfo?) {
            // Ready resources and failed downloads (status 2) are posted under the same key, so
            // observers must inspect the info to tell them apart; any other status posts nothing.
            if (info != null && info.isReady) {
                postData("key_resource_download_callback", info)
            } else if (info != null && info.downloadStatus == 2) {
                // 2: download failed
                Logger2.i("Widget", "download resource failed start invoke callback")
                postData("key_resource_download_callback", info)
            }
        }

        override fun onCategorySelected(id: Long) {
            if (postureProvider != null) {
                postData("key_update_panel_info", postureProvider!!)
            }
        }

        override fun onResourceSelected(id: Long) {

        }

        override fun onCategoriesLoaded(t: List<PostureCategoryInfo>?) {
            if (t != null) {
                postData("key_update_panel_info", postureProvider!!)
            }
        }

        override fun onResourceRemoved(info: PostureInfo?) {

        }
    }

    /**
     * With force false, a request is made only while no source is stored yet.
     */
    fun requestPosture(force: Boolean) {
        if (!force && postureProvider != null) {
            return
        }
        PostureEnvironment.getInstance().getDataSource().attach(object : PostureLoadCallback {
            override fun onLoad(postureProvider: PostureSource) {
                // Reloading the source already stored returns here, so the listener is not added
                // to it a second time.
                if (postureProvider == this@PostureViewModel.postureProvider) {
                    Logger2.i("Widget", "request success but postureProvider is null")
                    return
                }
                Logger2.i("Widget", "request success")
                this@PostureViewModel.postureProvider = postureProvider

                if (callback == null) {
                    callback = PostureCallback()
                }
                this@PostureViewModel.postureProvider?.addListener(callback!!)
                postData("key_update_panel_info", this@PostureViewModel.postureProvider!!)
            }

            override fun onFailure(errorCode: Int) {
                Logger2.i("Widget", "request failure errorCode is " + errorCode)
                // The stored source is left as it was, and observers get only a true flag under a
                // separate key.
                postData("key_update_panel_info_failed", true)
            }
        })
    }

}
