package com.multi.dinesh.loadinggadidriverapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils
{
    private static final int MAX_SIZE = 1024;

    /**
     * Decodes an image file, sampled down so neither side is much above MAX_SIZE pixels; null if
     * the file cannot be decoded.
     */
    public static Bitmap loadBitmapFromFile(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_SIZE || options.outHeight / (sampleSize * 2) >= MAX_SIZE)
        {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
