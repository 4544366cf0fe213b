/*
 * Turns OrientationEventListener angles into one of four Rotation indexes and keeps a second
 * settled direction that callers step through by reporting whether each sample succeeded. The
 * sensor callback writes mRotation and the static lastAngle; getDirection reads mRotation, while
 * getSettledDirection and updateDirection keep sampleIndex, baseRotation and directionIndex.
 * Readings only arrive after start; until then, and after an unknown reading, mRotation is
 * ROTATION_90.
 */
package com.garreza.sweet.plugin.camera.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import com.garreza.sweet.openglfilter.common.FilterCompat;

public class DirectionDetector {
    static final String TAG = "DirectionDetector";

    /**
     * 每个方向持续的采样次数
     */
    static final int STABLE_COUNT = 3;

    public interface Listener {
        void onDirectionChanged(int orientation);
    }

    private boolean fixedDirection = false;
    private boolean running = false;
    private int sampleIndex;
    private int baseRotation;
    private int directionIndex;
    private boolean pendingReset;
    private int lastRotation = -1;
    /**
     * Static, so it is shared by all instances and keeps its value after stop.
     */
    private static int lastAngle;

    public interface Rotation {
        int ROTATION_0 = 0;
        int ROTATION_90 = 1;
        int ROTATION_180 = 2;
        int ROTATION_270 = 3;
    }

    private int mRotation = Rotation.ROTATION_90;
    Listener listener;
    OrientationListener orientationListener;

    public DirectionDetector(boolean fixedDirection, Context context) {
        orientationListener = new OrientationListener(context);
        this.fixedDirection = fixedDirection;
    }

    /**
     * A second start is a no-op; each real start resets mRotation to ROTATION_90 but leaves the
     * sampling state as it was.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        mRotation = Rotation.ROTATION_90;
        orientationListener.enable();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        orientationListener.disable();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 返回当前采样方向
     * <p>
     * 采样序号为 0 时与瞬时方向同步。
     *
     * @return 当前采样方向
     * @see #getDirection()
     */
    public int getSettledDirection() {
        // Only at sampleIndex 0 does the settled direction follow the instantaneous one; otherwise
        // the stepped value is returned unchanged.
        if (sampleIndex == 0) {
            baseRotation = mRotation;
            directionIndex = mRotation;
        }
        return directionIndex;
    }

    /**
     * 返回瞬时方向
     *
     * @return 当前瞬时采样方向
     * @see #getSettledDirection()
     */
    public int getDirection() {
        // With fixedDirection, sensor readings are overwritten here, so callers always see
        // ROTATION_90.
        if (fixedDirection) {
            mRotation = Rotation.ROTATION_90;
        }
        return mRotation;
    }

    /**
     * 更新采样方向
     * <p>
     * 未成功时每 {@link #STABLE_COUNT} 次采样切换到下一个方向；
     * 成功时若采样方向与瞬时方向相反，则重置为瞬时方向。
     *
     * @param stable 本次采样是否成功
     * @see #getSettledDirection
     */
    public void updateDirection(boolean stable) {
        if (!stable) {
            // With baseRotation 1: failed samples 1 and 2 give direction 1, samples 3 to 5 give 2,
            // 6 to 8 give 3, 9 to 11 give 0, and the twelfth wraps sampleIndex to 0, back to 1.
            sampleIndex++;
            sampleIndex %= STABLE_COUNT * 4;
            int offset = sampleIndex / STABLE_COUNT;
            directionIndex = (baseRotation + offset) % 4;
            // A failure forgets lastRotation unless a reset is pending, so a later success can
            // reset toward the same rotation again.
            if (!pendingReset) {
                lastRotation = -1;
            }
        } else {
            // On success, only a settled direction opposite the instantaneous one (3 when
            // mRotation is 1) resets it; this happens once per mRotation until a failure arrives
            // while no reset is pending.
            if (directionIndex == (mRotation + 2) % 4) {
                if (lastRotation != mRotation) {
                    lastRotation = mRotation;
                    pendingReset = true;
                    directionIndex = mRotation;
                    baseRotation = mRotation;
                    sampleIndex = 0;
                } else {
                    pendingReset = false;
                }
            } else {
                pendingReset = false;
            }
        }
    }

    public int getLastAngle() {
        return lastAngle;
    }

    class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The listener receives the raw angle, before adjustment, including negative unknown
            // values.
            if (listener != null) {
                listener.onDirectionChanged(orientation);
            }
            if (orientation < 0) {
                mRotation = Rotation.ROTATION_90;
            } else {
                int twelveDegree = FilterCompat.getTwelveDegree();
                orientation = adjustAngle(orientation, twelveDegree, FilterCompat.isDirectionCW());
                // Shared bounds go to the first matching branch: 45 gives ROTATION_90, 135
                // ROTATION_180, 225 ROTATION_270, and 226 to 314 ROTATION_0.
                if ((orientation >= 0 && orientation <= 45)
                        || (315 <= orientation && orientation < 360)) {
                    mRotation = Rotation.ROTATION_90;
                } else if (45 <= orientation && orientation <= 135) {
                    mRotation = Rotation.ROTATION_180;
                } else if (135 <= orientation && orientation <= 225) {
                    mRotation = Rotation.ROTATION_270;
                } else {
                    mRotation = Rotation.ROTATION_0;
                }
            }
            // Stores the adjusted angle, or the raw negative value when the reading was unknown.
            lastAngle = orientation;
        }
    }

    int adjustAngle(int originAngle, int deltaAngle, boolean isClockwise) {
        // The modulo binds before the subtraction, so only deltaAngle is reduced: origin 30 with
        // delta 10 gives 20 clockwise, or 360 - 20 = 340 counterclockwise; adding 360 and taking %
        // 360 keeps results within 0 to 359 for sensor angles in that range.
        int fixAngle = originAngle - deltaAngle % 360;
        if (!isClockwise) {
            fixAngle = 360 - fixAngle;
        }
        fixAngle += 360;
        fixAngle %= 360;
        return fixAngle;
    }

}
