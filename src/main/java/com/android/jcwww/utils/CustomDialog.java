/*
 * Builds a full-screen Dialog from the dialog_full layout, whose inner container ll receives the
 * content views. The setView and setViewBtn calls record the sure, cancel and title views that
 * setMessage and the button-text setters later change. Those calls must therefore come before
 * setMessage and the text setters. create wires the stored listeners to these views, makes the
 * outer mainDlg area cancel the dialog when cancelable, and returns it. createLoading uses the
 * same root instead to show an animated loading message.
 */
package com.android.jcwww.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;

public class CustomDialog {

    /**
     * Holds a single inflated root view; every content call appends to it and may replace the
     * stored button references.
     */
    public static class Builder {

        private Context mContext;
        private boolean mCancelable = true;
        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        //对话框布局
        private View mDialogView;

        private LinearLayout mContentLl;
        private TextView sure, cancel, title;

        /**
         * Builder构造函数
         */
        public Builder(Context context) {
            mContext = context;
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_full, null);
            // The empty click listener consumes taps on the content, so they never reach mainDlg,
            // whose listener cancels the dialog.
            mContentLl = mDialogView.findViewById(R.id.ll);
            //防止点击中央内容关闭
            mContentLl.setOnClickListener(v -> {
            });
        }

        /**
         * Adds the two-button confirm layout and keeps its title as it is in the layout until
         * setMessage is called.
         */
        public Builder setView() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_del, null);
            sure = view.findViewById(R.id.sure);
            cancel = view.findViewById(R.id.cancel);
            title = view.findViewById(R.id.title);
            mContentLl.addView(view);
            return this;
        }

        /**
         * Single-button form: hides the cancel button and its divider, and gives sure the
         * bottom-rounded background; msg + "" turns a null message into the text "null".
         */
        public Builder setView(String msg) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_del, null);
            sure = view.findViewById(R.id.sure);
            cancel = view.findViewById(R.id.cancel);
            title = view.findViewById(R.id.title);
            title.setText(msg + "");
            view.findViewById(R.id.line).setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            sure.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_bottom));

            mContentLl.addView(view);
            return this;
        }

        /**
         * title is only set by setView(), setView(String) or setViewBtn, so one of these must run
         * first.
         */
        public Builder setMessage(CharSequence value) {
            title.setText(value);
            return this;
        }

        /**
         * Adds a caller-built view but binds no buttons; call setViewBtn with the same view if it
         * holds sure, cancel or title ids.
         */
        public Builder setView(View view) {
            mContentLl.addView(view);
            return this;
        }

        /**
         * Only looks the views up inside the given view and adds nothing to the dialog.
         */
        public Builder setViewBtn(View view) {
            sure = view.findViewById(R.id.sure);
            cancel = view.findViewById(R.id.cancel);
            title = view.findViewById(R.id.title);
            return this;
        }

        /**
         * Replaces the container's layout params with wrap_content in both directions.
         */
        public Builder setWrapLp() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mContentLl.setLayoutParams(lp);
            return this;
        }

        /**
         * Resolves the string resource and delegates to the CharSequence form.
         */
        public Builder setPositiveButton(int stringId,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getResources().getString(stringId), listener);
        }

        /**
         * Needs sure to be bound by an earlier setView or setViewBtn call.
         */
        public Builder setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
            this.mPositiveButtonListener = listener;
            sure.setText(text);
            return this;
        }

        /**
         * Sets the listener but keeps the button text from the layout.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int stringId,
                                         DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(stringId), listener);
        }

        /**
         * Needs cancel to be bound by an earlier setView or setViewBtn call.
         */
        public Builder setNegativeButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
            this.mNegativeButtonListener = listener;
            cancel.setText(text);
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * 创建自定义的Dialog
         */
        public Dialog create() {

            // The window is stretched to MATCH_PARENT so that mainDlg covers the screen as a
            // backdrop; tapping it cancels the dialog, and cancelling calls mOnCancelListener.
            final android.app.Dialog dialog = new android.app.Dialog(mContext, R.style.CustomDialogStyle);
            dialog.setContentView(mDialogView);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            //点击边缘关闭
            if (mCancelable) {
                mDialogView.findViewById(R.id.mainDlg).setOnClickListener(v -> dialog.cancel());
            }
            dialog.setOnCancelListener(mOnCancelListener);
            //添加
            if (sure != null)
                sure.setOnClickListener(v -> {
                    // The positive button does not dismiss the dialog, so its listener must close
                    // it; 0 is passed as the button argument.
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(dialog, 0);
                    }
                });
            if (cancel != null)
                cancel.setOnClickListener(v -> {
                    // Dismissed before the listener runs; a dismiss does not call the
                    // OnCancelListener.
                    dialog.dismiss();
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(dialog, 0);
                    }
                });
            return dialog;
        }

        /**
         * Creates the dialog and shows it at once.
         */
        public android.app.Dialog show() {
            android.app.Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Shares the root view and cancel rules with create, but adds no button wiring and no
         * OnCancelListener. The spin animation starts before the dialog is shown.
         */
        public android.app.Dialog createLoading(String desc) {
            final android.app.Dialog dialog = new android.app.Dialog(mContext, R.style.CustomDialogStyle);
            dialog.setContentView(mDialogView);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            View mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
            ImageView mImage = mDialogContentView.findViewById(R.id.img);
            TextView mTextView = mDialogContentView.findViewById(R.id.tipTextView);
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            mImage.startAnimation(hyperspaceJumpAnimation);
            mTextView.setText(desc);
            mContentLl.addView(mDialogContentView);
            //点击边缘关闭
            if (mCancelable) {
                // When cancelable, tapping either the loading content or the backdrop cancels the
                // dialog.
                mDialogContentView.findViewById(R.id.dialog_view).setOnClickListener(v -> dialog.cancel());
                mDialogView.findViewById(R.id.mainDlg).setOnClickListener(v -> dialog.cancel());
            }
            return dialog;
        }
    }
}
