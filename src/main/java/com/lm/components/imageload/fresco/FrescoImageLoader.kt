/*
 * Implements the ImageLoader contract on top of Fresco's shared image pipeline, along two paths.
 * View loads go through applyToView, which builds an ImageRequest and installs a Drawee controller
 * on a FrescoImageView. Callback loads go through fetchImage, which subscribes to a decoded-bitmap
 * data source and reports to an ImageLoadCallback. String and resource inputs are first turned
 * into Uris by UriHelper, and init must call Fresco.initialize before any other method touches the
 * pipeline. loadBitmap combines a disk-cache lookup with a blocking wait on a callback load.
 */
package com.lm.components.imageload.fresco

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.widget.ImageView

import com.facebook.binaryresource.BinaryResource
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.datasource.DataSource
import com.facebook.cache.common.CacheKey
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import com.lm.components.imageload.ImageLoadCallback
import com.lm.components.imageload.ImageLoader
import com.lm.components.imageload.ImageStateListener

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object FrescoImageLoader:ImageLoader {

    override fun loadUriIntoViewSized(
        imageView: ImageView,
        uriString: String,
        listener: ImageStateListener?,
        width: Int,
        height: Int
    ) {
        applyToView(imageView, UriHelper.toUri(uriString),listener, width, height)

    }

    override fun loadResIntoViewWithListener(
        imageView: ImageView,
        resId: Int,
        listener: ImageStateListener?
    ) {
        applyToView(imageView, UriHelper.getResUri(resId),listener)
    }

    /**
     * Maps Fresco controller events onto an ImageStateListener: submit becomes onStart, the final
     * image becomes onSuccess, failure becomes onLoadFailed and release becomes onRelease;
     * intermediate images and intermediate failures are not forwarded.
     */
    class ImageLoadListenerAdapter(val imageLoadListener: ImageStateListener):ControllerListener<ImageInfo>{
        override fun onFinalImageSet(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            notifyFinalImageSet(id, imageInfo, animatable)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            notifyIntermediateImageSet(id, imageInfo)
        }

        open fun notifyIntermediateImageSet(id: String?,
                                                        imageInfo: ImageInfo?){

        }
        open fun notifyFinalImageSet(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ){
            imageLoadListener.onSuccess()
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
            imageLoadListener.onLoadFailed()
        }

        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {

        }

        override fun onRelease(id: String?) {
            imageLoadListener.onRelease()
        }

        override fun onSubmit(id: String?, callerContext: Any?) {
            imageLoadListener.onStart()
        }

    }

    /**
     * Empties the pipeline's memory and disk caches, so later loads and getCachedFile lookups
     * start from the source again.
     */
    override fun clearCache() {
        Fresco.getImagePipeline().apply {
            clearMemoryCaches()
            clearDiskCaches();
            clearCaches()
        }
    }

    override fun loadResIntoView(imageView: ImageView, resId: Int) {
        applyToView(imageView, UriHelper.getResUri(resId),null)
    }

    private fun applyToView(
        imageView: ImageView,
        uri: Uri,
        listener: ImageStateListener?=null,
        width: Int = 0,
        height: Int = 0
    ){
        // The controller assignment below needs the smart cast to FrescoImageView, so any other
        // ImageView is rejected with IllegalArgumentException before a request is built.
        if(imageView !is FrescoImageView){
            throw IllegalArgumentException("use freso you need use FrescoImageView!")
        }

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setProgressiveRenderingEnabled(true)
        // An explicit size is used only when both values are non-zero; otherwise the view's
        // laid-out size is used if known. For example, width 200 with height 0 on a 300x150 view
        // gives ResizeOptions(300, 150), and a view not yet laid out (0x0) gets no resizing.
        if(width!=0&&height!=0){
            imageRequest.resizeOptions = ResizeOptions(width,height)
        } else if(imageView.width != 0 && imageView.height != 0) {
            imageRequest.resizeOptions = ResizeOptions(imageView.width, imageView.height)
        }

        // Passing the view's current controller as the old controller lets Fresco reuse it; the
        // adapter is attached only when a listener is given, so events are dropped otherwise.
        imageView.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest.build())
            .setOldController(imageView.controller).apply {
                if (listener != null){
                    setControllerListener(ImageLoadListenerAdapter(listener))
                }
            }
            .build()

    }

    override fun loadUriImageSized(
        context: Context?,
        uriString: String,
        listener: ImageLoadCallback?,
        width: Int,
        height: Int
    ) {
        fetchImage(context, UriHelper.toUri(uriString),listener, width, height)

    }

    override fun init(context: Context) {
        Fresco.initialize(context)
    }

    override fun prefetch(context: Context?, uriString: String) {
        // Without a context nothing is prefetched and no error is reported.
        context?:return
        // Unlike the other loads, the raw string is used without UriHelper.toUri, so asset strings
        // are not rewritten.
        val imageRequest = ImageRequest.fromUri(uriString)
        // Two separate prefetches: one fills the decoded bitmap cache, the other fills the disk
        // cache at low priority.
        Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, context)
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, context, Priority.LOW)
    }

    override fun loadUriImage(context: Context?, uriString: String, listener: ImageLoadCallback?) {
        fetchImage(context, UriHelper.toUri(uriString), listener)
    }

    override fun loadResImage(context: Context?, resId: Int, listener: ImageLoadCallback?) {
        fetchImage(context, UriHelper.getResUri(resId),listener)
    }

    override fun loadResImageSized(
        context: Context?,
        resId: Int,
        listener: ImageLoadCallback?,
        width: Int,
        height: Int
    ) {
        fetchImage(context, UriHelper.getResUri(resId),listener, width, height)
    }

    override fun loadUriIntoView(imageView: ImageView, uriString: String) {

        if(imageView !is FrescoImageView){
            throw IllegalArgumentException("use freso you need use FrescoImageView!")
        }
        loadUriIntoViewSized(imageView,uriString,null)
    }

    @Throws(InterruptedException::class)
    override fun loadBitmap(context: Context?, uriString: String): Bitmap? {
        // Blocks the calling thread for up to 3000 ms. Returns null when there is no context, when
        // the image is not already in a disk cache file, when the load fails, or when the wait
        // times out.
        context?:return null
        var cachedBitmap:Bitmap? = null
        // The cache key is built from Uri.parse of the raw string, not from UriHelper.toUri, so
        // the lookup uses the string exactly as given.
        val file = getCachedFile(Uri.parse(uriString))
        if(fileExists(file)) {  // only wait for the load when the image is already in the disk cache
            val countDownLatch = CountDownLatch(1)
        loadUriImage(context, uriString, object : ImageLoadCallback {
            override fun onFailed() {
                countDownLatch.countDown()
            }

            override fun onBitmapLoaded(url: String, bitmap: Bitmap) {
                // The bitmap handed to the subscriber is only valid during the callback, so a copy
                // is kept for use after the latch is released.
                cachedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,false)
                countDownLatch.countDown()
            }
        })
            // The await result is not checked, so a timeout and a failure both end with whatever
            // cachedBitmap holds at that moment.
            countDownLatch.await(3000, TimeUnit.MILLISECONDS)
        }
        return cachedBitmap
    }


    private fun fetchImage(context: Context?,uri: Uri, listener: ImageLoadCallback?, width: Int = 0, height: Int = 0){

        context?:return
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setProgressiveRenderingEnabled(true)
            .apply {
                // Unlike applyToView, both dimensions must be positive, and there is no fallback
                // size; zero or negative values load at full size.
                if(width>0&&height>0){
                    resizeOptions = ResizeOptions(width,height)
                }
            }.build()


        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null bitmap is reported as a failure, so a listener gets at most one of
                    // onFailed or onBitmapLoaded per result.
                    bitmap?: run{
                        listener?.onFailed()
                        return
                    }
                   listener?.onBitmapLoaded(uri.toString(), bitmap)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                 listener?.onFailed()
                }
            }, CallerThreadExecutor.getInstance())

    }

    /**
     * Builds the encoded cache key for a plain request from this Uri with no caller context, then
     * checks the main disk cache first and the small-image cache second. Returns null when neither
     * holds the key or when the resource is not backed by a file.
     */
    private fun getCachedFile(uri: Uri?): File? {
        uri?:return null
        var resource: BinaryResource? = null
        val key: CacheKey = DefaultCacheKeyFactory.getInstance()
            .getEncodedCacheKey(ImageRequest.fromUri(uri), null)
        val factory = ImagePipelineFactory.getInstance()
        val mainFileCache = factory.mainFileCache
        val smallImageFileCache = factory.smallImageFileCache
        if (mainFileCache != null && mainFileCache.hasKey(key)) {
            resource = mainFileCache.getResource(key)
        } else if (smallImageFileCache != null && smallImageFileCache.hasKey(key)) {
            resource = smallImageFileCache.getResource(key)
        }
        return (resource as? FileBinaryResource)?.file
    }

    private fun fileExists(file: File?): Boolean {
        return file?.exists() ?:false
    }

}
