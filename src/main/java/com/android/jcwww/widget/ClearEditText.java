/*
 * Gives an EditText a password visibility toggle, drawn as a round dot in the right
 * compound-drawable slot. setmMode resets the field to hidden and draws the grey dot. A touch
 * released over the right padding area flips between the password and visible-password input
 * types, keeps the caret at the end and redraws the dot orange or grey. Until setmMode is called
 * no dot exists, so every touch passes straight to EditText.
 */
package com.android.jcwww.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a button on the right in PASSWORD mode: the text is hidden and the button shows or
 * hides it (grey: hidden, orange: shown).
 */
public class ClearEditText extends EditText {

    public enum EnumMode {
        PASSWORD
    }

    private boolean showPassword;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmMode(EnumMode mode) {
        showPassword = false;
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updateButton();
    }

    private void updateButton() {
        Drawable button = dot(showPassword ? Color.parseColor("#FF6600") : Color.parseColor("#999999"));
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], button, ds[3]);
    }

    private Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        // 18dp in pixels, e.g. 54 px at density 3; bounds must be set because setCompoundDrawables
        // uses them as given.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        return d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable button = getCompoundDrawables()[2];
        if (button != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            showPassword = !showPassword;
            setInputType(InputType.TYPE_CLASS_TEXT | (showPassword
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // Keeps the caret after the last character once the input type has changed.
            setSelection(length());
            updateButton();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
