// Stand-in for q.rorbin badgeview's QBadgeView (outside library, not served): a view laid over its
// target that draws a dot (number -1) or a number (> 0) at its gravity corner; 0 hides it. The
// short names are the ones the callers use (background colour, gravity, shadow, text size, padding).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    protected TextPaint mBadgeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean showShadow = true;
    private float textSize;
    private float padding;
    private float offsetX;
    private float offsetY;
    private View targetView;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        mBadgeTextPaint.setColor(Color.WHITE);
        textSize = dp(11);
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** setBadgeBackgroundColor */
    public Badge AR(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /** setBadgeGravity */
    public Badge AT(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    /** setShowShadow */
    public Badge mh(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    /** setBadgeTextSize */
    public Badge c(float size, boolean isDpValue) {
        textSize = isDpValue ? dp(size) : size;
        invalidate();
        return this;
    }

    /** setBadgePadding */
    public Badge d(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /** The offset under the shorter name some callers use; same as setGravityOffset. */
    public Badge setOffset(float offsetX, float offsetY, boolean isDpValue) {
        return setGravityOffset(offsetX, offsetY, isDpValue);
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * Lays the badge over the target: added to the target's parent with the target's size and place.
     */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        // Unlike the library, which takes the target out of its parent and puts a container
        // holding both target and badge in its place, this stub adds the badge as the target's
        // next sibling with the target's own layout params, so where the badge lands depends on
        // how that parent lays out its children.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.addView(this, parent.indexOfChild(view) + 1, view.getLayoutParams());
        }
        return this;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber == 0) {
            return;
        }
        mBadgeTextPaint.setTextSize(textSize);
        String text = badgeNumber > 0 ? (badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber)) : "";
        float radius = text.isEmpty() ? padding : Math.max(padding + textSize / 2f, mBadgeTextPaint.measureText(text) / 2f + padding);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? offsetX + radius
                : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - offsetX - radius;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cy = vertical == Gravity.BOTTOM ? getHeight() - offsetY - radius
                : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : offsetY + radius;
        if (showShadow) {
            backgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (!text.isEmpty()) {
            float baseline = cy - (mBadgeTextPaint.descent() + mBadgeTextPaint.ascent()) / 2f;
            canvas.drawText(text, cx - mBadgeTextPaint.measureText(text) / 2f, baseline, mBadgeTextPaint);
        }
    }
}
