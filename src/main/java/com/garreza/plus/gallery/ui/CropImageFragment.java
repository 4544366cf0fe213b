/*
 * Lets the user crop an image to the frame of the hollow overlay, then either uploads the crop as
 * the avatar or hands the saved file back to the caller. initView reads the arguments, wires the
 * buttons and decodes the source bitmap on an io thread before giving it to cropView on the main
 * thread. saveCrop draws the framed region into a new bitmap with cropView's matrix, writes a
 * compressed JPEG on an io thread and routes the path by bizType on the main thread. For the
 * avatar case, uploadAvatar chains requestToken, verifyToken and confirmToken, each wrapping a
 * callback request in a subject, and onUploadResult closes the screen or shows a failure tip.
 * mIsCanceled and lastPath let late results be dropped.
 */
package com.garreza.plus.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.bitmap.ExifUtils;
import com.garreza.plus.gallery.bitmap.GalleryBitmapUtil;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.sweet.common.account.UserManager;
import com.garreza.sweet.common.cdn.CdnManager;
import com.garreza.sweet.common.cdn.UploadCallback;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.http.HttpSceneEditSexInfo;
import com.garreza.sweet.common.http.HttpSceneGetQiniuToken;
import com.garreza.sweet.common.bitmap.BitmapLoadUtil;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CropImageFragment extends FullScreenFragment {

    static final String TAG = "CropImageFragment";

    /**
     * Cap handed to BitmapUtils.scaleToMaxSize for the decoded source; it is public, static and
     * not final, so any code can change it for every later load.
     */
    public static int MAX_BITMAP_SIZE = 2048;

    /**
     * time of the last accepted click, unit is millisecond.
     * */
    private static long lastClickTime;

    CropOperateImageView cropView;
    HollowOutView hollowOutView;
    Bitmap sourceBitmap;
    /**
     * Handed to both views, and in saveCroppedBitmap the value 1 picks a center crop over a
     * scale-to-fit for wide outputs.
     */
    int clipType;

    /**
     * Set only by onBackPressed and checked when the save finishes, so a file written after the
     * user backed out is neither uploaded nor returned; the back arrow's finish() does not set it.
     */
    boolean mIsCanceled = false;

    /**
     * business type of this fragment: 0 uploads the crop as the user's avatar,
     * 1 returns the saved file path to the caller.
     * */
    int bizType = 0;
    /**
     * Default folder for saved crops, replaced by the "crop_save_folder" argument when one is
     * given.
     */
    String saveFolder = Constants.volatileCacheDir;

    /**
     * Path of the newest upload; onUploadResult ignores results for any other path.
     */
    String lastPath = null;

    LinearLayout processingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.media_crop_image;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        cropView = (CropOperateImageView)view.findViewById(R.id.civ_crop_image_view);
        hollowOutView = (HollowOutView)view.findViewById(R.id.hov_hollow_out);
        // The fragment must be started with arguments; RxJava 2's Observable.just rejects null, so
        // a missing "crop_image_path" fails when the load chain is built.
        Bundle bundle = getArguments();
        String path  = bundle.getString("crop_image_path");
        bizType = bundle.getInt("query_biz_type", bizType);
        saveFolder = bundle.getString("crop_save_folder", saveFolder);
        clipType = bundle.getInt("clipType", 0);
        hollowOutView.setBitmapClipType(clipType);
        cropView.setBitmapClipType(clipType);
        processingLayout = (LinearLayout)view.findViewById(R.id.rl_processing_cover);
        TextView cropOK = (TextView) view.findViewById(R.id.tv_save_crop_result);
        cropOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap within 500 ms of the last accepted one, so a double tap
                // cannot start two saves and uploads.
                if (isRapidClick()) {
                    return;
                }
                saveCrop();
            }
        });

        ImageView back = (ImageView)view.findViewById(R.id.iv_go_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // load the source bitmap in the background
        Observable.just(path).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String srcPath) throws Exception {
                return loadSourceBitmap(srcPath);
            }

            // Decodes at a size fitted to the cached screen dimensions, then rotates, then caps at
            // MAX_BITMAP_SIZE. Only EXIF rotations of 90, 180 and 270 are applied; any other value
            // leaves the pixels as decoded.
            private Bitmap loadSourceBitmap(String srcPath) {
                Bitmap srcBmp;
                // The EXIF rotation is read from the file before decoding, because the decoded
                // bitmap carries no orientation of its own.
                int rotation = ExifUtils.getExifRotation(srcPath);
                // The target width and height for decoding come from the cached screen size, so a
                // large photo is not decoded at full resolution before the final cap.
                PointF point = GalleryBitmapUtil.getFittedSizeFromFile(
                        ScreenUtils.getCachedScreenWidth(), ScreenUtils.getCachedScreenHeight(), srcPath);
                LoadOptionsTypes.FileLoadOptions fileLoadOptions = new LoadOptionsTypes.FileLoadOptions();
                fileLoadOptions.height = (int) point.y;
                fileLoadOptions.width = (int)point.x;
                srcBmp = BitmapLoadUtil.loadFile(srcPath, fileLoadOptions);
                if (rotation == 90 || rotation == 180 || rotation == 270) {
                    srcBmp = GalleryBitmapUtil.rotateBitmap(srcBmp, rotation);
                }
                return BitmapUtils.scaleToMaxSize(srcBmp, MAX_BITMAP_SIZE);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                               @Override
                               public void accept(Bitmap bitmap) throws Exception {
                                   onBitmapLoaded(bitmap);
                               }

                               private void onBitmapLoaded(Bitmap bitmap) {
                                   // A null result leaves sourceBitmap null, and saveCrop then
                                   // returns at once, so the OK button does nothing.
                                   if (null != bitmap) {
                                       sourceBitmap  = bitmap;
                                       // The crop view gets the same rectangle the overlay draws,
                                       // which is the rectangle saveCrop later reads back as the
                                       // output area.
                                       cropView.setHollowRect(hollowOutView.getHollowRect());
                                       cropView.setBitmap(sourceBitmap);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   onLoadError(throwable);
                               }

                               private void onLoadError(@NonNull Throwable throwable) throws Exception {
                                   // Shows a fixed toast; sourceBitmap stays null, so saving stays
                                   // disabled for this screen.
                                   ToastUtils.makeText(getContext(), "设置头像失败", Toast.LENGTH_SHORT).show();
                               }
                           }
                );

    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so that a save that completes after the screen closes
        // sees the flag and stops.
        mIsCanceled = true;
        super.onBackPressed();
    }

    void saveCrop() {
        // Nothing can be cropped until the background load has delivered a bitmap.
        if (null == sourceBitmap) {
            return;
        }

        // Initialize & set transformation matrix based on cropView.
        Matrix cropMatrix = new Matrix(cropView.getBitmapScaleMatrix());
        // The scale matrix maps bitmap pixels to view coordinates; translating by the hollow
        // origin maps the frame's top-left to (0,0). Example: a 640x640 frame at (40,200) gives a
        // 640x640 output, a pixel shown at view (40,200) lands at (0,0), and anything outside the
        // frame falls off the canvas.
        RectF hollowRect = hollowOutView.getHollowRect();
        // 坐标系转换，输出区域坐标标准化到（0，0）
        cropMatrix.postTranslate(-hollowRect.left, -hollowRect.top);

        // Create target bitmap with the size of the hollow rect.
        Bitmap outputBitmap = Bitmap.createBitmap(
                (int)hollowRect.width(),
                (int)hollowRect.height(), Bitmap.Config.ARGB_8888);

        // Draw the cropped area into the target bitmap.
        Canvas canvas = new Canvas(outputBitmap);
        // Drawing happens on the main thread; only compression and writing move to the io thread
        // below.
        canvas.drawBitmap(sourceBitmap, cropMatrix, null);
        // Only the avatar flow shows the processing cover; the error handler hides it in every
        // case.
        if (bizType == 0) {
            processingLayout.setVisibility(View.VISIBLE);
        }
        Observable.just(outputBitmap).map(new Function<Bitmap, String>() {
            @Override
            public String apply(Bitmap bitmap) throws Exception {
                return saveCroppedBitmap(bitmap);
            }

            // The file name carries a millisecond timestamp, so each save normally gets a new
            // path, which is also what lastPath compares against.
            private String saveCroppedBitmap(Bitmap bitmap) throws IOException {
                // filename of the saved picture
                String path = IOUtil.joinPath(saveFolder, "crop_image_" + System.currentTimeMillis() + ".jpg");
                // Only the width is tested. Example: a 1500x1500 crop with clipType 1 is
                // center-cropped to 1024x1024, and with any other clipType it is scaled to fit
                // 1024x1024; a crop 1024 wide or narrower is compressed as drawn.
                if (bitmap.getWidth() > 1024) {
                    // crop bitmap based on clip type
                    Bitmap fitOrCenterBitmap = clipType == 1 ? BitmapUtils.cropCenter(bitmap, 1024.0, 1024.0) : BitmapUtils.scaleToFit(bitmap, 1024.0, 1024.0);
                    // compress the bitmap to about 300kb
                    byte[] byteArrWorkaround = BitmapUtils.compressToSize(fitOrCenterBitmap, 307200);
                    // A failed write throws, which routes to the error consumer that hides the
                    // cover and shows the failure tip.
                    if (!IOUtil.writeBytesToFile(byteArrWorkaround, new File(path))) {
                        throw new IOException("write failed: " + path);
                    }
                } else {
                    // compress the bitmap to about 300kb
                    byte[] byteArrWorkaround = BitmapUtils.compressToSize(bitmap, 307200);
                    if (!IOUtil.writeBytesToFile(byteArrWorkaround, new File(path))) {
                        throw new IOException("write failed: " + path);
                    }
                }
                return path;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                       @Override
                       public void accept(String path) throws Exception {
                            // ensure that the scene has not been stopped.
                           if (mIsCanceled) {
                               return;
                           }
                           // Runs on the main thread because of observeOn, so views and the
                           // activity can be touched here.
                           handleSavedPath(path);
                       }

                       private void handleSavedPath(String path) {
                           // Any bizType other than 0 or 1 saves the file and then does nothing
                           // more.
                           if (bizType == 0) {
                               uploadAvatar(path);
                           } else if (1 == bizType) {
                               Intent intent = new Intent();
                               intent.putExtra("file_path", path);
                               Activity activity = getActivity();
                               // Result code OK with the saved path under "file_path", for the
                               // caller to read.
                               activity.setResult(Activity.RESULT_OK, intent);
                               activity.finish();
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(@NonNull Throwable throwable) throws Exception {
                           processingLayout.setVisibility(View.GONE);
                           showTipsById(R.string.str_uploaded_avatar_failed);
                       }
                   }
                );
     }

     /**
      * lastPath is set before the chain starts, so only this call's result can update the screen.
      * The chain sets no scheduler, so its callbacks run on whatever thread the request callbacks
      * use, which is why onUploadResult posts to mainHandler.
      */
     void uploadAvatar(final String filePath) {
        lastPath = filePath;
        // Each stage starts only after the one before emits; the first error skips the later
        // stages and reaches the error consumer, which reports failure.
        requestToken(filePath).flatMap(new Function<TokenInfo, Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> apply(TokenInfo tokenInfo) throws Exception {
                return verify(tokenInfo);
            }

            private Observable<TokenInfo> verify(TokenInfo tokenInfo) {
                return verifyToken(tokenInfo);
            }
        }).flatMap(new Function<TokenInfo, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(TokenInfo tokenInfo) throws Exception {
                return confirm(tokenInfo);
            }

            private Observable<Boolean> confirm(TokenInfo tokenInfo) {
                return confirmToken(tokenInfo);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The boolean from confirmToken decides success; a false value and an error are
                // reported the same way.
                handleUploadResult(aBoolean);
            }

            private void handleUploadResult(Boolean succeeded) {
                onUploadResult(succeeded, filePath);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleUploadError(throwable);
            }

            private void handleUploadError(Throwable throwable) {
                //upload avatar error
                onUploadResult(false, filePath);
            }
        });
    }

    /**
     * defer makes the token request start at subscription, not when requestToken is called. The
     * subject is serialized because the callback may arrive on another thread.
     */
    Observable<TokenInfo> requestToken(final String filePath) {
        return Observable.defer(new Callable<Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> call() throws Exception {
                return buildRequest();
            }

            private Observable<TokenInfo> buildRequest() {
                io.reactivex.subjects.Subject subject = io.reactivex.subjects.PublishSubject.create().toSerialized();

                HttpSceneGetQiniuToken httpSceneGetQiniuToken =
                        new HttpSceneGetQiniuToken(new HttpSceneGetQiniuToken.QiniuTokenCallback() {
                            @Override
                            public void onTokenResult(boolean isSuccess, String accessKey, String bucket, String uid) {
                                // On success the token data and the file path are packed into one
                                // TokenInfo that the later stages read from.
                                if (isSuccess) {
                                    TokenInfo i = new TokenInfo();
                                    i.filePath = filePath;
                                    i.accessKey = accessKey;
                                    i.userId = uid;
                                    i.bucket = bucket;
                                    subject.onNext(i);
                                } else {
                                    subject.onError(new RuntimeException("failed to get token"));
                                }
                            }
                        });
                httpSceneGetQiniuToken.start();
                return subject;
            }
        });
    }

    /**
     * Uploads the file through CdnManager with the token's access key and bucket, and on success
     * passes the same TokenInfo on; the returned url is not used. Auth failure and other failure
     * both end the chain with an error.
     */
    Observable<TokenInfo> verifyToken(final TokenInfo info) {
        return Observable.defer(new Callable<Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> call() throws Exception {
                return buildRequest();
            }

            private Observable<TokenInfo> buildRequest() {
                io.reactivex.subjects.Subject subject = io.reactivex.subjects.PublishSubject.create().toSerialized();

                CdnManager.getInstance().upload(0, info.filePath, info.accessKey, info.bucket, null,
                        new UploadCallback() {
                            @Override
                            public void onSuccess(final String url) {
                                subject.onNext(info);
                            }

                            @Override
                            public void onAuthFailed(String response) {
                                subject.onError(new RuntimeException("TokenOverdue"));
                            }

                            @Override
                            public void onFailure(String response) {
                                subject.onError(new RuntimeException("unknow errer"));
                            }
                        }, null);

                return subject;
            }
        });
    }

    /**
     * Sends HttpSceneEditSexInfo with the access key and emits its succeeded flag. The doOnNext is
     * attached to the raw subject, so the user cache deletion runs for each result the callback
     * emits through the serialized wrapper.
     */
    Observable<Boolean> confirmToken(final TokenInfo info) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() throws Exception {
                return buildRequest();
            }

            private Observable<Boolean> buildRequest() {
                io.reactivex.subjects.PublishSubject holder = io.reactivex.subjects.PublishSubject.create();
                io.reactivex.subjects.Subject resultSubject = holder.toSerialized();

                new HttpSceneEditSexInfo(info.accessKey, new HttpSceneEditSexInfo.EditSexCallback() {
                    @Override
                    public void onResult(boolean succeeded, String sex) {
                        resultSubject.onNext(succeeded);
                    }
                }).start();
                Observable<Boolean> finalResultObservable = holder.doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleConfirmed(aBoolean);
                    }

                    private void handleConfirmed(Boolean succeeded) {
                        // Runs whether the flag is true or false, so the cached data for userId is
                        // dropped either way.
                        UserManager.getInstance().getCacheStore().deleteUserCache(info.userId);
                    }
                });
                return finalResultObservable;
            }
        });
    }

    void onUploadResult(final boolean succeeded, String uploadPath) {
        // A result for an older path is ignored, so only the newest upload hides the cover or
        // closes the screen.
        if (!uploadPath.equals(lastPath)) {
            // a newer upload has been started
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The processing cover is hidden on both outcomes.
                processingLayout.setVisibility(View.GONE);
                if (!succeeded) {
                    showTipsById(R.string.str_uploaded_avatar_failed);
                } else if (getActivity() != null) {
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Carries the token fields and the file path from the token request through the upload to the
     * confirm request.
     */
    public static class TokenInfo {
        public String bucket;
        public String filePath;
        public String accessKey;
        public String userId;
    }

     /**
     * Avoid event triggered by fast.
     * @return true if the last accepted click was less than 500 ms ago
     */
    public static boolean isRapidClick() {
        // A zero or negative interval, such as two clicks in the same millisecond or a clock set
        // back, counts as not rapid. Example: accepted at 1000, a click at 1300 gives 300 and is
        // dropped without moving lastClickTime, and a click at 1600 gives 600 and is accepted.
        long currentTime = System.currentTimeMillis();
        // the trigger time interval between two events, unit is millisecond.
        long timeInterval = currentTime - lastClickTime;
        if (0L < timeInterval && timeInterval < 500L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
