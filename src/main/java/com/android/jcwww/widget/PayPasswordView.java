/*
 * Builds a six-box pay password panel in code: a title, a row of bordered boxes, and an invisible
 * number EditText that actually receives the keystrokes. Each text change redraws the boxes,
 * filling one dot per digit typed. At six digits the text is copied and the field is cleared
 * before the listener is called, so the listener can start another attempt without stale digits.
 * The keyboard is requested after the view is attached and again whenever the row is tapped.
 */
package com.android.jcwww.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password entry: six boxes fed by a hidden number field. When the sixth digit is
 * in, the listener gets the password and the boxes are cleared for another try.
 */
public class PayPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText et;
    private PasswordListener listener;

    public PayPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Density is cut to a whole number, e.g. 2.75 becomes 2, so every spacing below is a
        // multiple of it; a density below 1 gives 0 and removes them.
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(16 * dp, 16 * dp, 16 * dp, 24 * dp);

        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 48 * dp);
        rowParams.topMargin = 16 * dp;
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(dp, Color.parseColor("#CCCCCC"));
            box.setBackground(bg);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(20);
            // Zero width with weight 1 shares the row evenly among the six boxes.
            LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            p.leftMargin = p.rightMargin = 3 * dp;
            row.addView(box, p);
            boxes[i] = box;
        }
        row.setOnClickListener(v -> showKeyboard());
        addView(row, rowParams);

        // Takes the digits; 1px and transparent, it still takes focus and keyboard input.
        et = new EditText(context);
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter stops input at six characters, so the text never grows past LENGTH.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        et.setCursorVisible(false);
        et.setBackground(null);
        et.setAlpha(0f);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows a dot while i is below the digit count, e.g. three digits fill
                    // boxes 0 to 2.
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                if (s.length() == LENGTH) {
                    String password = s.toString();
                    // Clearing calls afterTextChanged again with an empty text, which empties all
                    // six boxes before the listener runs.
                    s.clear();
                    if (listener != null) {
                        listener.onPasswordComplete(password);
                    }
                }
            }
        });
        addView(et, new LayoutParams(1, 1));
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that focus and the keyboard are requested after the attach pass has finished.
        post(this::showKeyboard);
    }

    private void showKeyboard() {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }
}
