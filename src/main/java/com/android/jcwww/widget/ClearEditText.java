package com.android.jcwww.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a button on the right. In CLEAR mode it shows while there is text and clears it;
 * in PASSWORD mode the text is hidden and the button shows or hides it (grey: hidden, orange:
 * shown).
 */
public class ClearEditText extends EditText {

    public enum EnumMode {
        CLEAR, PASSWORD
    }

    private EnumMode mMode = EnumMode.CLEAR;
    private boolean showPassword;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        });
        updateButton();
    }

    public void setmMode(EnumMode mode) {
        mMode = mode;
        showPassword = false;
        if (mode == EnumMode.PASSWORD) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        updateButton();
    }

    private void updateButton() {
        Drawable button = null;
        if (mMode == EnumMode.PASSWORD) {
            button = dot(showPassword ? Color.parseColor("#FF6600") : Color.parseColor("#999999"));
        } else if (length() > 0) {
            button = dot(Color.parseColor("#CCCCCC"));
        }
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], button, ds[3]);
    }

    private Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        return d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable button = getCompoundDrawables()[2];
        if (button != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (mMode == EnumMode.PASSWORD) {
                showPassword = !showPassword;
                setInputType(InputType.TYPE_CLASS_TEXT | (showPassword
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                setSelection(length());
                updateButton();
            } else {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
