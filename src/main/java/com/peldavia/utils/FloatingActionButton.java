/*
 * Shows a round icon button. When it is tapped with an enabled adapter, it builds a column of
 * labelled entries from that adapter and adds the column to the button's parent. The menu field
 * doubles as the open flag: openMenu sets it, and closeMenu removes the column, clears the field
 * and undoes any rotation.
 */
package com.peldavia.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A round button with a speed-dial menu: while its adapter is enabled a click opens the menu (its
 * entries stacked above the button, in the button's parent FrameLayout) and a second click closes
 * it; otherwise the click goes to the button's own click listener.
 */
public class FloatingActionButton extends ImageView {

    private SpeedDialMenuAdapter adapter;
    private OnClickListener clickListener;
    private LinearLayout menu;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        // Calls super directly because the overridden setOnClickListener below only stores a
        // listener. This internal listener is the one the view holds, and it routes every tap.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null && adapter.isEnabled()) {
                    // A non-null menu means the menu is open, so a second tap closes it.
                    if (menu == null) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    public void setIcon(int drawableId) {
        setImageResource(drawableId);
    }

    public void setBackgroundColour(int colour) {
        // A new oval drawable replaces any earlier background, drawing the button round in the
        // given ARGB colour.
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(colour);
        setBackground(round);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The menu lives in the parent, not in the button, so it would stay on screen if it were
        // not removed before the button goes.
        closeMenu();
        setVisibility(GONE);
    }

    public void setMenuAdapter(SpeedDialMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Storing rather than installing the listener keeps the constructor's toggle in place. The
        // stored listener runs only when there is no adapter or the adapter is disabled.
        clickListener = listener;
    }

    private void openMenu() {
        // Sizes are written in dp and multiplied by density; at density 2.0, the 8 dp gaps become
        // 16 px and the 24 dp corner radius 48 px.
        float density = getResources().getDisplayMetrics().density;
        menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        // The count and the entries are read from the adapter afresh on every open, so adapter
        // changes show the next time the menu opens.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The anonymous listener needs a final copy of i to report this entry's position.
            final int position = i;
            SpeedDialMenuAdapter.MenuItem item = adapter.getViews(getContext(), i);
            TextView entry = new TextView(getContext());
            entry.setText(item.labelString);
            entry.setTextColor(0xFFFFFFFF);
            // The icon goes left of the label; 0 for the other sides means no drawable there.
            entry.setCompoundDrawablesWithIntrinsicBounds(item.iconDrawableId, 0, 0, 0);
            entry.setCompoundDrawablePadding((int) (8 * density));
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(24 * density);
            background.setColor(adapter.getBackgroundColour(i));
            entry.setBackground(background);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the adapter returns false the menu stays open, so several entries can
                    // be tapped in turn.
                    if (adapter.onMenuItemClick(position)) {
                        closeMenu();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Entries line up at the right edge of the column, matching the menu's END gravity in
            // the parent.
            params.gravity = Gravity.END;
            params.bottomMargin = (int) (8 * density);
            menu.addView(entry, params);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = (int) (16 * density);
        // Lifting the menu by the button's laid-out height plus 24 dp puts it above the button: a
        // 112 px button at density 2.0 gives 112 + 48 = 160 px.
        params.bottomMargin = getHeight() + (int) (24 * density);
        ((ViewGroup) getParent()).addView(menu, params);
        // Only a true answer from rotateFab turns the icon 45 degrees; closeMenu sets it back to
        // 0.
        if (adapter.rotateFab()) {
            setRotation(45);
        }
    }

    private void closeMenu() {
        if (menu != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
            menu = null;
        }
        // The rotation is reset even when no menu was open, so hide() also undoes any turn.
        setRotation(0);
    }
}
