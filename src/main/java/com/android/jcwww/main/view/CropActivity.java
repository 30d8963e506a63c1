/*
 * Takes a crop request in UCrop's intent extras, decodes the input image at a reduced sample size,
 * cuts the largest centred region with the requested aspect ratio, scales it down to fit the
 * maximum size and shows it. Confirming writes it as JPEG at quality 90 to the output Uri and
 * returns RESULT_OK with that Uri; cancelling returns RESULT_CANCELED. A failure while decoding or
 * writing returns RESULT_ERROR with the Throwable and closes the screen.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.kevin.crop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UCrop's target: shows the source image centre-cropped to the requested aspect ratio and scaled
 * down to the maximum size; "确定" writes it as JPEG to the output Uri.
 */
public class CropActivity extends BaseActivity {
    /**
     * Result code of a failed crop; the Throwable is under UCrop.EXTRA_ERROR.
     */
    private static final int RESULT_ERROR = 96;
    private ImageView iv;
    private Bitmap result;
    private Uri outputUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initView() {
        iv = findViewById(R.id.iv);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // Missing ratio or size extras default to 0, which crop takes as no ratio cut and no
            // size limit.
            result = crop(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            iv.setImageBitmap(result);
        } catch (Exception e) {
            error(e);
        }
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.sure) {
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                error(e);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
            finish();
        } else if (v.getId() == R.id.cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Used by both initData and viewClick; it always finishes the screen, so a failed crop never
     * stays on show.
     */
    private void error(Throwable e) {
        setResult(RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }

    private Bitmap crop(Uri input, float ratioX, float ratioY, int maxX, int maxY) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen from the full size.
        opts.inJustDecodeBounds = true;
        decode(input, opts);
        // Decode at a power-of-two reduction that still leaves at least the maximum size
        opts.inSampleSize = 1;
        // Example: a 4000x3000 source with a 1000x1000 maximum. Size 2 gives 2000x1500, both still
        // at least 1000, but size 4 would give a height of 750, so the loop stops at 2.
        while (maxX > 0 && maxY > 0 && opts.outWidth / (opts.inSampleSize * 2) >= maxX
                && opts.outHeight / (opts.inSampleSize * 2) >= maxY) {
            opts.inSampleSize *= 2;
        }
        // The second decode must clear the flag, or it would again return no bitmap.
        opts.inJustDecodeBounds = false;
        Bitmap src = decode(input, opts);
        // decodeStream returns null for data it cannot read as an image, and that case is turned
        // into an IOException so error() reports it.
        if (src == null) {
            throw new IOException("无法读取图片");
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            // Compares cross-multiplied sides to avoid a division. In the example with ratio 1:1,
            // 2000*1 > 1500*1, so the width is cut to 1500 and the height kept.
            if (w * ratioY > h * ratioX) {
                w = Math.max(1, Math.round(h * ratioX / ratioY));
            } else {
                h = Math.max(1, Math.round(w * ratioY / ratioX));
            }
        }
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            // Never enlarges, since scale stays at most 1. For the 1500x1500 cut and a 1000x1000
            // maximum it is min(1000/1500, 1000/1500), about 0.667, giving a 1000x1000 result.
            scale = Math.min(1f, Math.min((float) maxX / w, (float) maxY / h));
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The offsets centre the cut: (2000-1500)/2 = 250 from the left and 0 from the top in the
        // example. The filter flag smooths the scaling.
        return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h, matrix, true);
    }

    private Bitmap decode(Uri input, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(input)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
