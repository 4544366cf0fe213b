/*
 * Checks face-detection output from the camera SDK to decide whether one face sits inside
 * screenRect with enough margin, then turns per-attribute smart-beauty measurements into integer
 * beauty levels. detectFace must run first for each frame: it resets and sets the face count and
 * position flags, and its frontal flag gates computeBeauty. computeBeauty accepts measurements
 * only when every confidence exceeds 0.95. It scores them with a scorer chosen from
 * SmartBeautyManager's group type, stores a SmartBeautyResult, and passes values scaled by 100 to
 * SmartBeautyReporter. The stored result is never cleared, so both methods return true once any
 * result has been computed.
 */
package com.garreza.plus.smartbeauty.facescore;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;

import com.garreza.plus.smartbeauty.SmartBeautyGroup;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.plus.smartbeauty.SmartBeautyReporter;
import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.sweet.sdk.utils.Logger2;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetect;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeauty;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;

import org.jetbrains.annotations.NotNull;

public class SmartBeautyResultHandler {

    private static final String TAG = "SmartBeautyResultHandler";

    private static final String FACE = "face";
    private static final String EYE = "eye";
    private static final String FACE_LONG = "facelong";
    private static final String FACE_WIDTH = "facewidth";
    private static final String FOREHEAD = "forehead";
    private static final String NOSE_WIDTH = "nosewidth";
    private static final String GENDER = "gender";
    private static final String AGE = "age";
    private static final String JAW = "jaw";
    private static final String FACE_SMOOTH = "facesmooth";
    private static final String CHIN = "chin";
    private static final String L_WRINKLE = "lwrinkle";
    private static final String R_WRINKLE = "rwrinkle";
    private static final String L_EYE_BAG = "leyebag";
    private static final String R_EYE_BAG = "reyebag";
    private static final String FACE_RATIO = "faceratio";
    private static final String EYEBROW_DIST = "eyebrowdist";
    private static final String EYE_DIST = "eyedist";
    private static final String EYE_SHAPE = "eyeshape";
    private static final String MOUTH_WIDTH = "mouthwidth";

    private static final float MIN_FACE_SCORE = 0.95F;
    private static final int MARGIN_DP = 20;
    private static final int SIX_LIMIT = 6;
    public static final String PARAMETER_KEY = "intelligentize_parameter";
    public static final int SCALE = 100;
    private SmartBeautyResult smartBeautyResult;
    /**
     * Compared directly with detected face rects, so both must be in the same coordinate space;
     * the margin and half-size checks in detectFace measure against it.
     */
    private Rect screenRect;
    private Rect faceRect;
    private boolean isCentered;
    private boolean isFrontal;
    private boolean isSizeOk;
    /**
     * View size used only by mapRect as the target of its coordinate mapping.
     */
    private int viewWidth;
    private int viewHeight;
    private int faceCount;
    private int INITIAL_CAPACITY = 2;
    /**
     * 20 dp in pixels, set once in the constructor; each edge of the face must be at least this
     * far inside screenRect for the face to count as centered.
     */
    private int minMargin;

    public SmartBeautyResultHandler(Context context, int viewWidth, int viewHeight, Rect screenRect) {
        this.screenRect = screenRect;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Converts 20 dp to pixels using the display density; at density 3.0 this gives 60 px, and
        // the int cast truncates any fraction toward zero.
        this.minMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, context.getResources().getDisplayMetrics());
    }

    /**
     * These getters report the state left by the last detectFace call; isCentered, isFrontal and
     * isSizeOk all read false before the first call.
     */
    public boolean hasFace() {
        return this.faceCount > 0;
    }

    public int getFaceCount() {
        return this.faceCount;
    }

    public boolean isSingleFace() {
        return this.faceCount == 1;
    }

    public boolean isCentered() {
        return this.isCentered;
    }

    public boolean isFrontal() {
        return this.isFrontal;
    }

    public boolean isSizeOk() {
        return this.isSizeOk;
    }

    public SmartBeautyResult getSmartBeautyResult() {
        return this.smartBeautyResult;
    }

    /**
     * Must run before computeBeauty for each frame, because it sets isFrontal, which computeBeauty
     * requires. The return value does not say whether a face was found; it is true once any
     * earlier computeBeauty call has stored a result.
     */
    public boolean detectFace(VEFaceAttributeInfo faceAttributeInfo, VEFaceDetectInfo faceDetectInfo) {
        // Every flag is reset so that a frame with no faces keeps nothing from the previous frame;
        // isSizeOk starts true and can only be cleared below.
        this.faceCount = 0;
        this.isCentered = false;
        this.isFrontal = false;
        this.isSizeOk = true;
        VEFaceDetect currFaceDetect = null;
        Rect first = null;
        if (faceDetectInfo != null) {
            VEFaceDetect[] faces = faceDetectInfo.getInfo();
            // A null array counts as zero faces; when there are several faces, only the first one
            // is examined.
            this.faceCount = faces != null ? faces.length : 0;
            if (faces != null && faces.length > 0) {
                currFaceDetect = faces[0];
                first = faces[0].getRect();

                for (VEFaceDetect face : faces) {
                }
            }
        }

        // Requires exactly one face. Because faceCount is tested first, the && stops before first
        // is dereferenced when it is null. Example: with minMargin 60 and screenRect.left 0, a
        // face whose left edge is 50 fails.
        if (this.faceCount == 1 && first.left - this.screenRect.left >= this.minMargin && this.screenRect.right - first.right >= this.minMargin && this.screenRect.bottom - first.bottom >= this.minMargin && first.top - this.screenRect.top >= this.minMargin) {
            this.isCentered = true;
        }

        // Compares the face's longer side with half of the matching screen side: a face 600 wide
        // and 400 tall on a 1000-wide screen fails, since 600 > 500. A face that is not centered
        // keeps isSizeOk true.
        if (this.isCentered) {
            if (first.width() > first.height()) {
                if (first.width() > this.screenRect.width() / 2) {
                    this.isSizeOk = false;
                }
            } else if (first.height() > this.screenRect.height() / 2) {
                this.isSizeOk = false;
            }
        }

        if (!this.isSizeOk && currFaceDetect != null && this.combinedScore(currFaceDetect.getYaw(), currFaceDetect.getPitch(), currFaceDetect.getRoll()) > 0.85F) {
            this.isFrontal = true;
        }
        // faceRect becomes null when no face was detected.
        this.faceRect = first;
        if (smartBeautyResult != null) return true;
        return false;
    }

    /**
     * Reads only the first smart-beauty entry, and only when the preceding detectFace marked the
     * face frontal; otherwise nothing changes.
     */
    public boolean computeBeauty(VESmartBeautyInfo smartBeautyInfo) {
        if (smartBeautyInfo != null && this.isFrontal) {
            VESmartBeauty[] smartBeauties = smartBeautyInfo.getInfo();
            if (smartBeauties != null && smartBeauties.length > 0) {
                VESmartBeauty smartBeauty = smartBeauties[0];
                float faceScore = smartBeauty.getFaceScore();
                // A measurement is kept only when its confidence is strictly above 0.95, so
                // exactly 0.95 is rejected; a rejected value becomes -1, the marker tested below.
                float face = faceScore > 0.95F ? smartBeauty.getFace() : -1.0F;
                float faceLongScore = smartBeauty.getFaceLongScore();
                float faceLong = faceLongScore > 0.95F ? smartBeauty.getFaceLong() : -1.0F;
                // the eye value is gated by the face score
                float eyeScore = smartBeauty.getFaceScore();
                float eye = eyeScore > 0.95F ? smartBeauty.getEye() : -1.0F;
                float jawScore = smartBeauty.getJawScore();
                float jaw = jawScore > 0.95F ? smartBeauty.getJaw() : -1.0F;
                float faceWidthScore = smartBeauty.getFaceWidthScore();
                float faceWide = faceWidthScore > 0.95F ? smartBeauty.getFaceWidth() : -1.0F;
                float faceSmoothScore = smartBeauty.getFaceSmoothScore();
                float faceSmooth = faceSmoothScore > 0.95F ? smartBeauty.getFaceSmooth() : -1.0F;
                float noseWidthScore = smartBeauty.getNoseWidthScore();
                float noseWide = noseWidthScore > 0.95F ? smartBeauty.getNoseWidth() : -1.0F;
                float foreHeadScore = smartBeauty.getForeHeadScore();
                float foreHead = foreHeadScore > 0.95F ? smartBeauty.getForeHead() : -1.0F;
                float chinScore = smartBeauty.getChinScore();
                float chin = chinScore > 0.95F ? smartBeauty.getChin() : -1.0F;
                float age = smartBeauty.getAge();
                // Any gender value other than 1 is treated as male, so 1 is the female case;
                // reportGender below follows this and uses 1 for female.
                boolean male = smartBeauty.getGender() != 1.0D;
                float lwrinkleScore = smartBeauty.getLwrinkleScore();
                float lwrinkle = lwrinkleScore > 0.95F ? smartBeauty.getLwrinkle() : -1.0F;
                float rwrinkleScore = smartBeauty.getRwrinkleScore();
                float rwrinkle = rwrinkleScore > 0.95F ? smartBeauty.getRwrinkle() : -1.0F;
                float    leyebagScore = smartBeauty.getLeyebagScore();
                float    leyebag = leyebagScore > 0.95F ? smartBeauty.getLeyebag() : -1.0F;
                float    reyebagScore = smartBeauty.getReyebagScore();
                float    reyebag = reyebagScore > 0.95F ? smartBeauty.getReyebag() : -1.0F;
                float    faceratioScore = smartBeauty.getFaceratioScore();
                float    faceratio = faceratioScore > 0.95F ? smartBeauty.getFaceratio() : -1.0F;
                float    mouthwidthScore = smartBeauty.getMouthwidthScore();
                float    mouthwidth = mouthwidthScore > 0.95F ? smartBeauty.getMouthwidth() : -1.0F;
                float    eyeshapeScore = smartBeauty.getEyeshapeScore();
                float    eyeshape = eyeshapeScore > 0.95F ? smartBeauty.getEyeshape() : -1.0F;
                float    eyedistScore = smartBeauty.getEyedistScore();
                float    eyedist = eyedistScore > 0.95F ? smartBeauty.getEyedist() : -1.0F;
                float    eyebrowdistScore = smartBeauty.getEyebrowdistScore();
                float    eyebrowdist = eyebrowdistScore > 0.95F ? smartBeauty.getEyebrowdist() : -1.0F;
                // Debug output, at error level, of every confidence and then of every gated value.
                Log.e("jdoe","eyeScore: "+eyeScore
                            +" faceScore: "+faceScore
                                +" faceLongScore: "+faceLongScore
                                    +"  jawScore: "+jawScore
                                        +"  faceWidthScore: "+faceWidthScore
                                            +" faceSmoothScore: "+faceSmoothScore
                                                +"  nostWidthScore: "+noseWidthScore
                                +"\n   foreHeadScore: "+foreHeadScore
                                   +" faceScore: "+faceScore
                                       +"  chinScore: "+chinScore
                                           +"   lEyeBagScore: "+leyebagScore
                                               +"  rEyeBagScore: "+reyebagScore
                                                   +"   lWrinkleScore:  "+lwrinkleScore
                                                       +"  rWrinkleScore: "+rwrinkleScore
                                                            +"\n  faceRatioScore: "+faceratioScore
                                                                   +"  eyeBrowDistScore: "+eyebrowdistScore
                                                                       +"  eyeDistScore: "+eyedistScore
                                                                       +"  eyeShapeScore: "+eyeshapeScore
                                                                           +"  mouthWidthScore: "+mouthwidthScore);

                Log.e("jdoe","eye: "+eye +
                         " face: "+face +
                         " faceLong: "+faceLong +
                         "  jaw: "+jaw +
                         "  faceWidth: "+faceWide +
                         " faceSmooth: "+faceSmooth +
                         "  nostWidth: "+noseWide +
                          "\n   foreHead: "+foreHead +
                          " face: "+face +
                           "  chin: "+chin +
                            "   lEyeBag: "+leyebag +
                             "  rEyeBag: "+reyebag +
                              "   lWrinkle:  "+lwrinkle +
                               "  rWrinkle: "+rwrinkle +
                              "\n  faceRatio: "+faceratio +
                                "  eyeBrowDist: "+eyebrowdist +
                                 "  eyeDist: "+eyedist +
                                  "  eyeShape: "+eyeshape +
                                   "  mouthWidth: "+mouthwidth);

                // All eighteen gated values must have passed. If any one is -1, no new result is
                // built and smartBeautyResult keeps whatever an earlier call stored.
                if (face != -1.0F && faceLong != -1.0F && eye != -1.0F && faceWide != -1.0F && foreHead != -1.0F && jaw != -1.0F && faceSmooth != -1.0F && noseWide != -1.0F && chin != -1.0F && leyebag != -1.0F && reyebag != -1.0F && lwrinkle != -1.0F && rwrinkle != -1.0F && faceratio != -1.0F && eyebrowdist != -1.0F && eyedist != -1.0F && eyeshape != -1.0F && mouthwidth != -1.0F) {
                    // Left and right values are merged by taking the smaller one: lwrinkle 0.3 and
                    // rwrinkle 0.5 give 0.3. Age, face, jaw and faceSmooth are not passed to
                    // FaceAttributes.
                    FaceAttributes faceAttributes = new FaceAttributes(male, faceWide, faceLong, faceratio, foreHead, eyebrowdist, chin, eye, eyeshape, eyedist, noseWide, mouthwidth, Math.min(lwrinkle, rwrinkle), Math.min(leyebag, reyebag));
                    // A new scorer is chosen on each call from the current group type, so a change
                    // of group takes effect on the next call.
                    FaceScorer faceScorer = this.createAlgorithm();
                    // Each level comes from one scorer method applied to the same attributes; the
                    // local names and the method names do not match, so follow the calls when
                    // tracing which level is which.
                    int cutFaceLevel = faceScorer.getChinLengthScore(faceAttributes);
                    int smallFaceLevel = faceScorer.getCheekScore(faceAttributes);
                    int bigEyeLevel = faceScorer.getEyeSizeScore(faceAttributes);
                    int thinNoseLevel = faceScorer.getNoseWidthScore(faceAttributes); //鼻子
                    int thinCheekboneLevel = faceScorer.getCheekboneScore(faceAttributes); //颧骨
                    int thinMandibleLevel = faceScorer.getJawWidthScore(faceAttributes); //下颚骨
                    int forHeadLevel = faceScorer.getForeheadScore(faceAttributes); //额头
                    int wrinkle=  faceScorer.getLipScore(faceAttributes);//法令纹
                    int eyeDist= faceScorer.getEyeDistanceScore(faceAttributes); //眼距
                    int eyeMove = faceScorer.getBrowScore(faceAttributes); //内眼角
                    int chinScore2 = faceScorer.getChinScore(faceAttributes); //下巴
                    int longnose = faceScorer.getNoseBridgeScore(faceAttributes); //鼻长
                    int eyebag = faceScorer.getMouthScore(faceAttributes); //眼袋法令纹
                    int shrunk = faceScorer.getNoseTipScore(faceAttributes); //鼻翼
                    int mouthwidthScorer = faceScorer.getLipWidthScore(faceAttributes);//嘴宽

                    // The constructor takes the levels in its own order, which differs from the
                    // order they are computed above: thinNoseLevel comes before forHeadLevel here.
                    // Because every argument is an int, reordering them swaps levels without any
                    // compile error.
                    this.smartBeautyResult = new SmartBeautyResult(male,cutFaceLevel, smallFaceLevel,bigEyeLevel,thinNoseLevel, forHeadLevel
                            , thinCheekboneLevel, thinMandibleLevel, wrinkle, eyeDist, eyeMove, chinScore2, longnose, eyebag,shrunk,mouthwidthScorer);

                    int reportGender = male ? 0 : 1;
                    // The argument array must match the placeholders one to one, in order and
                    // type. Its level section lists thinCheekboneLevel, thinMandibleLevel, then
                    // thinNoseLevel, unlike the SmartBeautyResult call.
                    Logger2.infoFormat(TAG, "get smart beauty param: data from ailab , female = %d, age = %.2f, .face = %.2f,facelong = %.2f,eye = %.2f,jaw = %.2f,faceWide = %.2f,faceSmooth = %.2f,nose = %.2f,forHead = %.2f,chin = %.2f,lEyeBag = %.2f, rEyeBag=%.2f, lWrinkle=%.2f, rWrinkle=%.2f" + ", faceRatio=%.2f, eyeBrowDist=%.2f, eyeDist=%.2f, eyeShape=%.2f, mouthWidth=%.2f change to param, cutFaceLevel = %d,smallFaceLevel = %d,bigEyeLevel = %d,thinCheekboneLevel = %d,thinMandible = %d,thinNose = %d,forHeadLevel = %d,wrinkleLevel = %d,eyeDistLevel = %d,eyeMoveLevel = %d" + " ,chinLevel= %d,longNoseLevel= %d,eyeBagLevel= %d,shrunkLevel= %d,mouthLevel= %d", new Object[]{reportGender, age, face, faceLong, eye, jaw, faceWide, faceSmooth, noseWide, foreHead, chin, leyebag, reyebag, lwrinkle, rwrinkle, faceratio, eyebrowdist, eyedist, eyeshape, mouthwidth, cutFaceLevel, smallFaceLevel, bigEyeLevel, thinCheekboneLevel, thinMandibleLevel, thinNoseLevel, forHeadLevel, wrinkle, eyeDist, eyeMove, chinScore2, longnose, eyebag, shrunk,mouthwidthScorer});
                    // Values are scaled by 100 and truncated toward zero, so 0.737 is reported as
                    // 73; a -1 marker cannot reach this line because of the check above.
                    SmartBeautyReporter.setParams(new SmartBeautyReporter.ReportParams(reportGender, age, (int)(faceLong * 100.0F), (int)(eye * 100.0F), (int)(faceWide * 100.0F), (int)(foreHead * 100.0F), (int)(noseWide * 100.0F), (int)(faceratio * 100.0F), (int)(eyebrowdist * 100.0F), (int)(chin * 100.0F), (int)(eyeshape * 100.0F), (int)(eyedist * 100.0F), (int)(mouthwidth * 100.0F)));
                }
            }
        }

        // True whenever a result exists, including one stored by an earlier call, so it does not
        // by itself mean this call produced a new result.
        if (smartBeautyResult != null) return true;
        return false;
    }

    @NotNull
    private FaceScorer createAlgorithm() {
        if (SmartBeautyGroup.isGroupTwo(SmartBeautyManager.getInstance().getGroupType())) {
            return new DetailedFaceScorer();
        } else {
            return SmartBeautyGroup.isGroupOneOrFour(SmartBeautyManager.getInstance().getGroupType()) ? new FaceFeatureScorer() : new BaseFaceScorer();
        }
    }

    /**
     * Multiplies three falloff factors, each in (0, 1], with tolerances of 5, 10 and 15;
     * detectFace passes yaw, pitch and roll in that order. Example: yaw 3, pitch 4 and roll 20
     * give 1 × 1 × exp(-0.0024 × 25) ≈ 0.94.
     */
    private float combinedScore(float a, float b, float c) {
        return this.falloff(a, 5.0F) * this.falloff(b, 10.0F) * this.falloff(c, 15.0F);
    }

    /**
     * Returns 1 inside the tolerance, then decays as a Gaussian of the excess, with no jump at the
     * boundary because the exponent is 0 there. The sign is ignored: a value of -15 with tolerance
     * 5 gives excess 10 and exp(-0.24) ≈ 0.79.
     */
    private float falloff(float value, float safeRegion) {
        float dist = Math.abs(value);
        return dist < safeRegion ? 1.0F : (float)Math.exp(-0.0024D * (double)((dist - safeRegion) * (dist - safeRegion)));
    }

    /**
     * Maps a rect from a srcWidth × srcHeight frame into view coordinates, as if the frame were
     * scaled to fill the view and centered, with the overflowing axis cropped; srcWidth and
     * srcHeight must be positive.
     */
    private Rect mapRect(Rect src, int srcWidth, int srcHeight) {
        int vw = this.viewWidth;
        int vh = this.viewHeight;
        float srcRatio = (float)srcWidth / (float)srcHeight;
        float screenRatio = (float)vw / (float)vh;
        int offsetWidth = 0;
        int offsetHeight = 0;
        int scaled;
        // The frame is wider than the view, so the width grows to vh × srcRatio and half the
        // overflow is cut from each side. Example: 1280×720 into 1080×1920 gives width 3413 and
        // offset 1166, so source x 640 maps to 540, the view's center. Equal ratios take neither
        // branch and scale plainly.
        if (srcRatio > screenRatio) {
            scaled = (int)((float)vh * srcRatio);
            offsetWidth = (scaled - vw) / 2;
            vw = scaled;
        } else if (srcRatio < screenRatio) {
            scaled = (int)((float)vw / srcRatio);
            offsetHeight = (scaled - vh) / 2;
            vh = scaled;
        }

        // Each edge is scaled by its fraction of the source size and shifted by the crop offset.
        // The int casts truncate toward zero, and edges near a cropped border can come out
        // negative or beyond the view size.
        return new Rect((int)((float)vw * ((float)src.left * 1.0F / (float)srcWidth) - offsetWidth), (int)((float)vh * ((float)src.top * 1.0F / (float)srcHeight) - offsetHeight), (int)((float)vw * ((float)src.right * 1.0F / (float)srcWidth) - offsetWidth), (int)((float)vh * ((float)src.bottom * 1.0F / (float)srcHeight) - offsetHeight));
    }
}
