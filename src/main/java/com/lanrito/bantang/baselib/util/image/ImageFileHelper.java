/*
 * Composes a share image in memory from up to three inputs and writes it as a JPEG into the cache
 * folder. The file is named after the hash of its inputs, so the same inputs overwrite the same
 * file. All sizes inside the strip derive from the picture's width.
 */
package com.lanrito.bantang.baselib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ex.sdk.android.utils.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture shared as an image: the downloaded picture with a white strip below it that
 * carries the share text on the left and the QR code picture (a local file) on the right.
 */
public class ImageFileHelper {

    /**
     * @param body the QR code picture's file path; left out when it is no readable picture
     * @param path the downloaded picture
     * @param tag  the text of the strip
     * @return the composed JPEG in the cache folder, or null when the picture cannot be read or
     * the file cannot be written
     */
    public static File createImageFile(Context context, String body, String path, String tag) {
        // Returns before anything is drawn when path is empty or the decode fails.
        Bitmap picture = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        // The strip is a quarter of the width and at least 1 px; a width of 1080 gives 270, and a
        // width of 3 gives 1.
        int strip = Math.max(width / 4, 1);
        // The new bitmap holds the picture plus the strip; for example, a 1080x1440 picture
        // becomes 1080x1710.
        Bitmap result = Bitmap.createBitmap(width, picture.getHeight() + strip, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill is what shows in the strip, since the picture covers only the top.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(picture, 0, 0, null);

        // An eighth of the strip, using integer division; a strip of 270 gives 33.
        int padding = strip / 8;
        Bitmap qrCode = TextUtils.isEmpty(body) ? null : BitmapFactory.decodeFile(body);
        int textRight = width - padding;
        if (qrCode != null) {
            // The side is the strip minus two paddings, 270 - 66 = 204, so the target is square
            // and the QR picture is scaled into it whatever its own size.
            int size = strip - 2 * padding;
            Rect target = new Rect(width - padding - size, picture.getHeight() + padding, width - padding, result.getHeight() - padding);
            canvas.drawBitmap(qrCode, null, target, null);
            // The text must end one padding to the left of the QR code; with the numbers above,
            // target.left is 1080 - 33 - 204 = 843 and textRight is 810.
            textRight = target.left - padding;
        }
        if (!TextUtils.isEmpty(tag)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            // A fifth of the strip; a strip of 270 gives 54 px.
            paint.setTextSize(strip / 5f);
            // Text wider than textRight - padding, clamped at 0 (777 px in the example), is cut
            // with an ellipsis at the end.
            String text = TextUtils.ellipsize(tag, new android.text.TextPaint(paint), Math.max(textRight - padding, 0), TextUtils.TruncateAt.END).toString();
            // The baseline sits at the strip's vertical middle, so the glyphs are drawn above that
            // line.
            canvas.drawText(text, padding, picture.getHeight() + strip / 2f, paint);
        }

        // Java string concatenation turns a null body or tag into "null" before hashing.
        File file = new File(StorageUtils.getCacheDir(), "share_" + (path + body + tag).hashCode() + ".jpg");
        // try-with-resources closes the stream both after a successful write and after a failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90.
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
