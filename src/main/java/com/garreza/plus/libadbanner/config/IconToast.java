/*
 * A Toast with its own inflated layout that holds a text and an optional icon. create inflates
 * popup_toast, hides the icon and sets the text and duration. setIcon later finds that icon in the
 * toast's view and shows or hides it.
 */
package com.garreza.plus.libadbanner.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.libadbanner.R;

public class IconToast extends Toast {

    private Context mContext;

    public IconToast(Context context) {
        super(context);
        mContext = context;
    }

    public static IconToast create(Context context, CharSequence text, int duration) {
        IconToast result = new IconToast(context);

        View v = View.inflate(context, R.layout.popup_toast, null);
        v.setBackgroundResource(R.drawable.bg_slide_hint);
        View icon = v.findViewById(R.id.icon);
        // The icon starts as GONE, so a text-only toast reserves no space for it until setIcon
        // supplies a drawable.
        icon.setVisibility(View.GONE);
        result.setView(v);
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(text);

        result.setDuration(duration);

        return result;
    }

    public static IconToast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        return create(context, context.getResources().getText(resId), duration);
    }

    public void setIcon(@DrawableRes int resId) {
        setIcon(mContext.getResources().getDrawable(resId));
    }

    public void setIcon(Drawable drawable) {
        View v = getView();
        // Both checks need a view containing an R.id.icon ImageView, which in this class only
        // create sets up.
        if (v == null) throw new RuntimeException("This Toast was not created with Toast.makeText()");
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        if (icon == null)
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        icon.setImageDrawable(drawable);
        // A null drawable hides the icon again, so passing null gives a text-only toast.
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setGravity(int gravity) {
        // Both offsets are fixed at 0, so the toast sits right at the edge that gravity names.
        super.setGravity(gravity, 0, 0);
    }
}
