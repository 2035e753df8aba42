/*
 * onCreate applies the saved language, decodes the picture at a reduced size and, only if that
 * works, shows the crop layout. The frame is placed only after cropArea has a size: the layout
 * listener calls resetFrame, which records where the picture is drawn in imageRect and puts the
 * frame inside it. Touches on cropArea update frame, which always stays within imageRect, and
 * applyFrame copies frame onto the border view's margins and size. saveCrop maps frame from view
 * coordinates back to bitmap pixels using imageRect's scale, writes the JPEG and ends the activity
 * with the path.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Crops the picture at extra "ImagePath". The frame over the picture moves when dragged from
 * inside and resizes when dragged from its lower right corner. Crop writes the framed part to a
 * JPEG in the app's files dir and returns its path as "CroppedImage" with RESULT_OK. An empty or
 * unreadable path gives a toast and RESULT_CANCELED. The callers' extra "number" is not needed.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * This is the largest side length allowed after decoding, and it keeps the bitmap's memory
     * bounded for big camera photos.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * The decoded picture, at the size produced by decodeFile. It is the source for both the
     * ImageView and the crop.
     */
    private Bitmap bitmap;
    private FrameLayout cropArea;
    private ImageView cropIV;
    private View cropFrame;
    // The frame and the shown picture, in cropArea coordinates.
    private RectF frame = new RectF();
    private RectF imageRect = new RectF();
    /**
     * The previous touch point, so each MOVE event applies only the distance moved since the last
     * event.
     */
    private float lastX, lastY;
    /**
     * The gesture mode chosen on ACTION_DOWN and kept until UP or CANCEL.
     */
    private int touchMode;
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();

        // The locale is set before the unreadable-file toast and before setContentView, so both
        // use the chosen language.
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        String path = getIntent().getStringExtra("ImagePath");
        // This happens before setContentView, so a bad path finishes the activity without ever
        // inflating the crop layout.
        bitmap = decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.crop_image_unreadable), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.activity_crop);
        initUI();
    }

    private void initUI() {
        cropArea = (FrameLayout) findViewById(R.id.cropArea);
        cropIV = (ImageView) findViewById(R.id.cropIV);
        cropFrame = findViewById(R.id.cropFrame);
        cropIV.setImageBitmap(bitmap);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(dp(2), Color.WHITE);
        cropFrame.setBackground(border);

        // The frame is placed once the area has its size.
        cropArea.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On first layout the old size is 0×0, so the frame gets placed. After that, a
                // relayout caused by applyFrame changing the frame's params keeps the same size
                // and leaves the user's frame as it is.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    resetFrame(right - left, bottom - top);
                }
            }
        });

        cropArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onFrameTouch(event);
            }
        });

        Button cropBtn = (Button) findViewById(R.id.btn_crop);
        cropBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });

        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Decodes the file, halving it while a side is above MAX_SIDE. Null for an empty path or a
     * file that is not a picture.
     */
    private Bitmap decodeFile(String path) {
        // Decoding is skipped when the path is empty, blank, a directory or a file that does not
        // exist.
        if (path == null || path.trim().equals("") || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass only the dimensions are read. No pixels are allocated, and for data that is
        // not an image, outWidth and outHeight stay non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: for 5000×3000, sample 1 leaves 5000, which is above 2048, and sample 2 leaves
        // 2500, still above, so sample 4 gives about 1250×750 and the loop stops.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object is used so inJustDecodeBounds is false and this pass returns real
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Works out where the picture shows (fit centre) and sets the frame to its middle 80%.
     */
    private void resetFrame(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The fit-centre scale is the smaller of the two ratios. Example: a 1000×1000 area with a
        // 2000×1000 bitmap gives min(0.5, 1) = 0.5, a shown size of 1000×500, left 0 and top 250.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float shownW = bitmap.getWidth() * scale;
        float shownH = bitmap.getHeight() * scale;
        float left = (width - shownW) / 2f;
        float top = (height - shownH) / 2f;
        imageRect.set(left, top, left + shownW, top + shownH);
        frame.set(imageRect);
        // Each side is pulled in by 10% of the shown size. In the example that is 100 and 50,
        // giving a frame of (100, 300, 900, 700).
        frame.inset(shownW * 0.1f, shownH * 0.1f);
        applyFrame();
    }

    private boolean onFrameTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner zone is 32dp either way from the lower right corner, so it reaches
                // outside the frame as well.
                float corner = dp(32);
                // The corner is tested before contains, so a touch near the corner but inside the
                // frame resizes rather than moves. A touch elsewhere sets NONE, and later moves
                // are ignored.
                if (Math.abs(x - frame.right) <= corner && Math.abs(y - frame.bottom) <= corner) {
                    touchMode = RESIZE;
                } else if (frame.contains(x, y)) {
                    touchMode = MOVE;
                } else {
                    touchMode = NONE;
                }
                lastX = x;
                lastY = y;
                // Returning true on DOWN is what makes the view keep sending the MOVE and UP
                // events of this gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchMode == MOVE) {
                    // The clamp keeps the frame inside the picture. Example: with imageRect.left
                    // 100, frame.left 110 and dx −30, dx becomes max(−10, ...) = −10, so the frame
                    // stops at the picture's edge.
                    dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
                    dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                    applyFrame();
                } else if (touchMode == RESIZE) {
                    // Only right and bottom move, so the top-left corner stays anchored. Each side
                    // is kept at least 40dp from the opposite side and never beyond the picture.
                    float min = dp(40);
                    frame.right = Math.max(frame.left + min, Math.min(frame.right + dx, imageRect.right));
                    frame.bottom = Math.max(frame.top + min, Math.min(frame.bottom + dy, imageRect.bottom));
                    applyFrame();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void applyFrame() {
        // The cast works because cropFrame's params are FrameLayout params; the frame's
        // coordinates are cropArea coordinates, rounded to whole pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        params.leftMargin = Math.round(frame.left);
        params.topMargin = Math.round(frame.top);
        params.width = Math.round(frame.width());
        params.height = Math.round(frame.height());
        cropFrame.setLayoutParams(params);
        // The border view becomes visible at the first placement and stays visible after that.
        cropFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Cuts the framed part out of the bitmap (the whole picture if the frame was never placed),
     * writes it and returns its path.
     */
    private void saveCrop() {
        int x = 0, y = 0, w = bitmap.getWidth(), h = bitmap.getHeight();
        if (imageRect.width() > 0 && imageRect.height() > 0) {
            // Fit centre keeps the aspect ratio, so the width ratio also works as the height
            // scale.
            float scale = imageRect.width() / bitmap.getWidth();
            // The view coordinates are shifted to the picture's origin and divided by the scale.
            // In the resetFrame example this gives x = 100 / 0.5 = 200, y = 50 / 0.5 = 100, w =
            // 1600 and h = 800.
            x = Math.max(0, Math.round((frame.left - imageRect.left) / scale));
            y = Math.max(0, Math.round((frame.top - imageRect.top) / scale));
            // The min keeps x + w and y + h within the bitmap, which createBitmap requires.
            w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() / scale));
            h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() / scale));
            if (w <= 0 || h <= 0) {
                x = 0;
                y = 0;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);

        // A timestamped name gives each crop its own file, and files written earlier are not
        // removed here.
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG is written at quality 90, and any alpha in the picture is lost.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crop_image_not_saved), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent data = new Intent();
        // The absolute path lets the caller open the file directly.
        data.putExtra("CroppedImage", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        // This converts dp to pixels for the current screen; at density 2, dp(32) is 64.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
