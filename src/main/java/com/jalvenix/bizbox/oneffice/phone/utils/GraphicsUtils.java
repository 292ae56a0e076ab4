/*
 * Loads, resizes, rotates, rounds and saves bitmaps from image files, and turns dp values, color
 * strings and resource ids into pixels, colors and drawables. Most loaders read the image size
 * first with a bounds-only decode, pick an inSampleSize, and only then decode pixels.
 * loadBitmapOptimize chains rotateUseExif, loadBitmapTargetSize and loadBitmapRotate, and
 * saveJpegOriginalRotate pairs rotateUseExif with rotate. saveRotateResizeImage writes its output
 * into an external cache directory and reuses an existing cached file. Several helpers recycle the
 * bitmap they were given, so callers must stop using it after the call.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.TypedValue;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GraphicsUtils {

    /**
     * Longest side allowed for a normal image in saveRotateResizeImage.
     */
    private static final int RESIZE_VALUE                   = 1280;
    /**
     * Longest side allowed when saveRotateResizeImage is asked for the thumbnail (isCust) variant.
     */
    private static final int RESIZE_VALUE_FOMTHUMBNAIL      = 512;
    private static final int RESIZE_MIN_SCALE               = 5;
    /**
     * JPEG/PNG quality passed to compress in saveRotateResizeImage.
     */
    private static final int SAVE_QUALITY                   = 98;

    /**
     * Returns an image of exactly reqW x reqH, so the aspect ratio is not kept; returns null when
     * the file's size cannot be read.
     */
    public static Bitmap getBitMap(String imgPath, int reqW, int reqH) {

        if ( reqW == 0 || reqH == 0 ) {
            throw new IllegalArgumentException("resize argument is wrong");
        }

        // Each helper does its own bounds-only decode, so the file is opened twice before the real
        // decode.
        int bitmap_w = getBitmapOfWidth(imgPath);
        int bitmap_h = getBitmapOfHeight(imgPath);

        if ( bitmap_w <= 0 || bitmap_h <= 0 ) {
            return null;
        }

        int sampleSize = 1;
        // The sample size comes from the longer side only. For example, 4000x3000 with reqW 1000
        // gives 4000/1000 = 4, so about 1000x750 is decoded before the final scale.
        if( bitmap_w > bitmap_h ) {
            sampleSize = bitmap_w / reqW;
        } else {
            sampleSize = bitmap_h / reqH;
        }

        // Integer division gives 0 or 1 when the image is not at least twice the request, and both
        // of those mean no subsampling.
        if (sampleSize < 2) {
            sampleSize = 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        Bitmap src = BitmapFactory.decodeFile(imgPath, options);
        src = Bitmap.createScaledBitmap(src, reqW, reqH, true);

        return src;
    }

    /**
     * Reads only the header (inJustDecodeBounds), so no pixels are allocated; outWidth stays at -1
     * when the file cannot be decoded, and any exception gives 0.
     */
    public static int getBitmapOfWidth( String fileName ){

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);

            return options.outWidth;

        } catch(Exception e) {

            return 0;
        }
    }

    /**
     * Same header-only decode as getBitmapOfWidth, returning outHeight.
     */
    public static int getBitmapOfHeight( String fileName ){

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);

            return options.outHeight;

        } catch(Exception e) {

            return 0;
        }
    }

    /**
     * 이미지 비트맵 최적화해서 얻어 오기
     */
    public static Bitmap loadBitmapOptimize( String path, int maxWidth, int maxHeight ) {
        // The EXIF angle is read first because loadBitmapTargetSize needs it to swap the sides
        // before choosing a sample size.
        int degree = rotateUseExif(path);
        Bitmap bitmap = loadBitmapTargetSize(path, maxWidth, maxHeight, degree);
        return loadBitmapRotate(bitmap, degree);
    }

    /**
     * 이미지 타겟 사이즈에 맞게 로딩 할때 타겟 사이즈보다 약간 클수는 있어도 작는 경우는 최대한 없도록 한다.
     */
    public static Bitmap loadBitmapTargetSize( String imagePath, int targetWidth, int targetHeight, int rotate ) {

        // A missing file gives null before any decode is tried.
        File image = new File(imagePath);
        if( !image.exists() ) {
            return null;
        }

        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode only fills outWidth/outHeight; the options object is then reused for
        // the real decode.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        options.inPurgeable = true;

        BitmapFactory.decodeFile(imagePath, options);

        // For a quarter turn the sides are swapped, so the target width is compared with the side
        // that will be horizontal after rotation.
        if (rotate == 90 || rotate == 270) {
            int temp = options.outWidth;
            options.outWidth = options.outHeight;
            options.outHeight = temp;
        }

        // Integer division of the sizes rounds the ratio down, so the decoded image stays at least
        // as large as the target; a target of zero or less gives a ratio of 1.
        float scaleX = (targetWidth <= 0) ? 1 : (options.outWidth / targetWidth);
        float scaleY = (targetHeight <= 0) ? 1 : (options.outHeight / targetHeight);

        // The larger ratio is used, then an odd value is lowered to the next even one (5 -> 4, 3
        // -> 2). A ratio of 0, when the image is smaller than the target, is left as is;
        // BitmapFactory treats any inSampleSize of 1 or less as 1.
        int useScale = (int) ((scaleX > scaleY) ? scaleX : scaleY);
        while(useScale != 1 && useScale%2 != 0) {
            useScale--;
        }

        options.inSampleSize = useScale;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(imagePath, options);

        return bm;
    }

    /**
     * Rotates about the centre. The input is recycled when a new bitmap is produced; on
     * OutOfMemoryError the unrotated input is returned.
     */
    public static Bitmap loadBitmapRotate( Bitmap bitmap, int rotate ) {

        if ( rotate != 0 && bitmap != null ) {

            Matrix matrix = new Matrix();
            matrix.setRotate(rotate, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap processedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != processedBitmap) {
                    bitmap.recycle();
                    bitmap = processedBitmap;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, undefined,
     * mirrored or unreadable files (IOException) all give 0.
     */
    public static int rotateUseExif( String filePath ) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            // do nothing, don't log as error, exif may not be present in all files
        }

        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Same centre rotation as loadBitmapRotate, recycling the input when a new bitmap is made.
     */
    public static Bitmap rotate(Bitmap bitmap, int rotate) {

        if ( rotate != 0 && bitmap != null ) {

            Matrix matrix = new Matrix();
            matrix.setRotate(rotate, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap processedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != processedBitmap) {
                    bitmap.recycle();
                    bitmap = processedBitmap;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 이미지 다각도 회전 제공
     * @param context       사용 할 context 지정
     * @param targetFile    사용 할 이미지 파일 정보
     * @return              회전 이미지 파일 정보 반환
     */
    public static final File saveJpegOriginalRotate( Context context, File targetFile ) {

        // Null context or file, a non-file path, a non-.jpg/.jpeg name and an image without EXIF
        // rotation all return null, so null also means nothing needed rotating.
        if(null == context) {
            return null;
        }
        if(null == targetFile) {
            return null;
        }
        if(false == targetFile.isFile()) {
            return null;
        }

        final String path = targetFile.getAbsolutePath();
        if(null == path || 0 == path.length()) {
            return null;
        }

        boolean isJpeg = path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg");
        if( !isJpeg ) {
            return null;
        }

        int orientation = rotateUseExif(path);
        if(0 == orientation) {
            return null;
        }

        File rotateFile = null;
        FileOutputStream fos = null;
        try {

            // The full image is decoded without subsampling before rotating it.
            Bitmap decode 		= BitmapFactory.decodeFile(path);
            Bitmap rotateBitmap	= rotate(decode, orientation);
            if( null == rotateBitmap ) {
                return null;
            }

            // The rotated copy keeps the original file name in the cache directory, so a later
            // call for a file with the same name overwrites it.
            File tempDir = BizboxNextApplication.getExternalCacheDir(context, 14);
            if( !tempDir.isDirectory()) {
                tempDir.mkdirs();
            }

            String fileName = targetFile.getName();
            File outFile	= new File(tempDir, fileName);

            fos = new FileOutputStream(outFile);
            // Written at quality 100 without EXIF data, so the saved pixels are already upright.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            rotateFile = outFile;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != fos) {
                try {
                    fos.close();
                } catch (IOException e) { }
            }
        }

        return rotateFile;
    }

    /**
     * 이미지 리사이징 제공
     */
    public static String saveRotateResizeImage(Context context, int rotate, String capturePath, boolean defThumb, boolean isCust) {

        // With no cache directory the original path is returned unchanged, which callers cannot
        // tell apart from the case where nothing needed resizing.
        File cacheDir = BizboxNextApplication.getExternalCacheDir(context, 14);
        if(null == cacheDir) {
            return capturePath;
        }

        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The cache name comes from the File hash: a negative hash is negated (-12345 -> 12345)
        // and a zero hash is replaced by the current time, so that name is not reused later.
        long hashCode           = new File(capturePath).hashCode();
        if( 0L == hashCode ) {
            hashCode = System.currentTimeMillis();
        } else if ( 0L > hashCode ) {
            hashCode = -hashCode;
        }
        int extIndex            = capturePath.lastIndexOf(".");
        // Without a dot the extension defaults to jpg, which also makes the output JPEG.
        String fileType         = (extIndex != -1) ? capturePath.substring(extIndex+1) : "jpg";
        String cacheFilePath    = cacheDir.getAbsolutePath() + File.separator;

        if (isCust) {
            cacheFilePath += (hashCode + "_thum" + "." + fileType);
        } else {
            cacheFilePath += (hashCode + "." + fileType);
        }

        File file = new File(cacheFilePath);
        // An existing cache file is returned as is, whatever rotate is passed this time.
        if(file.exists()) {
            return cacheFilePath;
        }

        // 썸네일 여부에 따라 최대 크기 결정
        int checkImgSize = (!isCust) ? RESIZE_VALUE : RESIZE_VALUE_FOMTHUMBNAIL;

        int inSampleSize = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( capturePath, options );
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if(imageHeight > checkImgSize || imageWidth > checkImgSize){
            // 가로/세로 비율 중 작은 값을 sampling 크기로 사용
            int heightRatio = Math.round((float) imageHeight / (float) checkImgSize);
            int widthRatio = Math.round((float) imageWidth / (float) checkImgSize);
            // The smaller rounded ratio is used so the decoded image is not made smaller than the
            // limit. For example, 4000x3000 with limit 1280 gives round(2.34)=2 and
            // round(3.125)=3, so the sample size is 2.
            inSampleSize = Math.max(1, (heightRatio < widthRatio) ? heightRatio : widthRatio);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Pixels are decoded and a file written only for a readable image that is too large or
        // needs rotating; otherwise the original path is returned.
        if( imageWidth > 0 && imageHeight > 0 && (imageHeight > checkImgSize || imageWidth > checkImgSize || 0 != rotate) ) {

            options.inPurgeable = true;
            // sampling 한 bitmap 생성
            Bitmap sourceBitmap = null;
            sourceBitmap = BitmapFactory.decodeFile( capturePath, options );

            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();

            // image matrix 조정
            float sx = 1f;
            float sy = 1f;
            // The longer side is brought down to the limit and the other side follows. For
            // example, 2000x1500 at limit 1280 gives sx 0.64, h = 1500/1.5625 = 960, and sy =
            // 960/1500 = 0.64.
            if (w >= h && w > checkImgSize) {
                sx = (float) checkImgSize / (float) w;

                h = (int) (h/(w / (float) checkImgSize));
                w = checkImgSize;
                sy = h / (float)sourceBitmap.getHeight();
            } else if (h > checkImgSize) {
                sy = (float) checkImgSize / (float) h;

                w = (int) (w / (h / (float) checkImgSize));
                h = checkImgSize;
                sx = w / (float)sourceBitmap.getWidth();
            }

            Matrix matrix = new Matrix();
            // The rotation goes in before the scale; sx and sy were computed from the unrotated
            // sides.
            if(0 != rotate) {
                matrix.postRotate( rotate );
            }
            if( sx != 1 || sy != 1 ) {
                matrix.postScale(sx, sy);
            }

            // Matrix 적용하여 최종 bitmap 생성
            Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);

            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(cacheFilePath);
                // Extensions jpg and jpeg give JPEG; every other extension is saved as PNG,
                // whatever the real content.
                targetBitmap.compress((fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg"))? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, SAVE_QUALITY, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // If the output cannot be opened, the caller gets back the original path instead
                // of the cache path.
                return capturePath;
            } finally {
                try {
                    if(outputStream != null) {
                        outputStream.close();
                    }
                    sourceBitmap.recycle();
                    targetBitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return cacheFilePath;
        }

        return capturePath;
    }

    /**
     * Converts dp to pixels with the display density; both switch branches make the same call, so
     * the result does not depend on the SDK level.
     */
    public static float getApplyPixcelFromDPI( Context context, float val ) {

        //default Dimension is DP

        float retrunVal = 0.0F;

        switch( Build.VERSION.SDK_INT ) {
            case Build.VERSION_CODES.DONUT:
                retrunVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
                break;
            default:
                retrunVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
                break;
        }

        return retrunVal;
    }

    /**
     * Integer version of the dp-to-pixel conversion; the cast truncates, so 1.5 dp on a 1.5x
     * display gives 2 (2.25 truncated).
     */
    public static int getApplyPixcelFromDPI( Activity context, int val ) {

        //default Dimension is DP

        int retrunVal = 0;

        switch( Build.VERSION.SDK_INT ) {
            case Build.VERSION_CODES.DONUT:
                retrunVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
                break;
            default:
                retrunVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
                break;
        }

        return retrunVal;
    }

    /**
     * Corner rounding without a border; the stroke width of -1 turns the stroke step off.
     */
    public static Bitmap getRoundCorner( Context context, Bitmap bitmap, float cornerValue ) {

        return getRoundCorner( context, bitmap, cornerValue, 0, -1f );
    }

    /**
     * Returns a new ARGB_8888 copy with rounded corners and an optional border, and recycles the
     * source bitmap. Corner radius and stroke width are given in dp.
     */
    public static Bitmap getRoundCorner( Context context, Bitmap bitmap, float cornerValue, int strockColor, float strockValue ) {

        if ( null == context ) {
            return null;
        }

        if ( null == bitmap ) {
            return null;
        }

        int roundPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerValue,
                context.getResources().getDisplayMetrics()
        );

        Bitmap ouputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ouputBitmap);

        // This color only forms the mask; with SRC_IN the final pixels take the source bitmap's
        // colors inside the rounded shape.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // A width of zero or more draws a border along the same rounded outline after the image.
        if ( strockValue >= 0f ) {
            int roundStrok = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    strockValue,
                    context.getResources().getDisplayMetrics()
            );

            paint.setColor(strockColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(roundStrok);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        }


        if ( null != bitmap ) {
            bitmap.recycle();
        }

        return ouputBitmap;
    }

    /**
     * Fits the longer side to its limit and keeps the aspect ratio. For example, 300x600 with
     * maxSelfHeight 200 gives a factor of 1/3 and 100x200. A square image keeps its size.
     */
    public static Bitmap getScaleBitmap( Bitmap sourceBitmap, int maxSelfWidth, int maxSelfHeight ) {

        if ( null == sourceBitmap ) {
            return null;
        }

        float outputWidth = sourceBitmap.getWidth();
        float outputHeigth = sourceBitmap.getHeight();

        if ( outputWidth < outputHeigth ) {

            outputWidth *= (maxSelfHeight / outputHeigth);
            outputHeigth *= (maxSelfHeight / outputHeigth);
        } else if ( outputWidth > outputHeigth ) {
            outputHeigth *= (maxSelfWidth / outputWidth);
            outputWidth *= (maxSelfWidth / outputWidth);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) outputWidth, (int) outputHeigth, true);

        // The source is recycled only when createScaledBitmap returned a different object.
        if ( scaledBitmap != sourceBitmap ) {
            sourceBitmap.recycle();
        }

        return scaledBitmap;
    }

    public static PaintDrawable getColorCircleIcon( int color ) {
        PaintDrawable paintDrawable = new PaintDrawable(color);
        // The radius is in pixels, so a drawable up to 200 px across is drawn as a full circle or
        // pill.
        paintDrawable.setCornerRadius(100);

        return paintDrawable;
    }
    /**
     * Accepts a hex color with or without a leading '#'.
     */
    public static PaintDrawable getColorCircleIcon(Context context, String colorString ){
        if (colorString != null && !colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        int rColor = getColor(context, colorString);
        return getColorCircleIcon(rColor);
    }
    public static PaintDrawable getColorIcon(Context context, String colorString ){
        if (colorString != null && !colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        int rColor = getColor(context, colorString);
        return new PaintDrawable(rColor);
    }

    /**
     * A blank string falls back to the first entry of the color chip array resource;
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public static int getColor(Context context, String colorString){
        if(StringUtils.isNotNullString(colorString)) {
            if (colorString != null && !colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            return Color.parseColor(colorString);
        }
        String basicColor = context.getResources().getStringArray(R.array.schnew_color_chip)[0];
        return Color.parseColor(basicColor);
    }

    /**
     * On API 23 and later the context method is used, which applies the theme; older levels use
     * the Resources method.
     */
    public static int getColor(Context context, int colorResId){
        int sdk = Build.VERSION.SDK_INT;
        if (sdk>=Build.VERSION_CODES.M) {
            return context.getColor(colorResId);

        } else {
            return context.getResources().getColor(colorResId);
        }
    }
    public static Drawable getDrawable(Context context, int resourceId) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(resourceId) : context.getResources().getDrawable(resourceId);
    }

    /**
     * Null context gives null; from API 21 the drawable is resolved with the context's theme.
     */
    public static Drawable getDrawableOfResId( Context context, int resId ) {

        if ( null == context ) {
            return null;
        }

        Drawable drawable = null;
        Resources resource = context.getResources();

        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ) {
            drawable = resource.getDrawable(resId, context.getTheme());
        } else {
            drawable = resource.getDrawable(resId);
        }

        return drawable;
    }
}
