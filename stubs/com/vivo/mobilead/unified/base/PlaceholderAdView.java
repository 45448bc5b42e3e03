/*
 * Stand-in for the vivo ad SDK (not available here): the ad's view. A solid block with a word (the
 * kind of ad and its position id) and a close control; attaching it to a window reports show, a
 * tap on the block reports click, the close control removes it and reports close.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlaceholderAdView extends FrameLayout {

    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private boolean shown;

    /**
     * @param widthDp  0 or less fills the parent; likewise heightDp
     * @param closeWord the close control's word
     */
    public PlaceholderAdView(Context context, String word, int color, int widthDp, int heightDp,
                             String closeWord, final Events events) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout body = new FrameLayout(context);
        body.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(Color.rgb(33, 33, 33));
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        body.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        body.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        addView(body, new LayoutParams(widthDp > 0 ? (int) (widthDp * density) : LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : LayoutParams.MATCH_PARENT));

        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(66, 66, 66));
        int padding = (int) (6 * density);
        close.setPadding(padding, padding / 2, padding, padding / 2);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(PlaceholderAdView.this);
                }
                events.onClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    events.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
