/*
 * Writes bitmaps out as JPEG files and works out image sizes for display. savePic and saveTempPic
 * each create a uniquely named file, either in the public pictures folder or in the app's external
 * cache. They compress the bitmap into it at quality 80 and return its absolute path, or null on
 * failure. getRestrictImageLayoutParams fits a width and height into a min and max range, and
 * getThumbnail decodes a file with a sample size taken from its longer side.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具
 * 
 */
public class ImageUtil {

	/** 将Bitmap保存成图片文件 */
	public static String savePic(Bitmap bitmap)
	{
		FileOutputStream fos = null;
        String filePath = null;
        try {
        	// If creating or opening the file throws, fos stays null, the flush in finally throws
        	// as well, and the method returns null.
        	File file = createImageFile();
			filePath = file.getAbsolutePath();//获取图片路径
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally{
        	// A return inside finally replaces the earlier result, so a failed flush or close
        	// yields null even after a successful write.
        	try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				// 关闭失败时一律返回null
				return null;
			}
        }
        
        LogUtil.v("filePath:"+filePath);
        return filePath;
    }
	
	 public static String saveTempPic(Context context, Bitmap bitmap){
		 FileOutputStream fos = null;
	        String filePath = null;
	        try {
	        	File file = createImageTempFile(context);
	        	filePath = file.getAbsolutePath();
	            fos = new FileOutputStream(filePath);
	            // Unlike savePic, this writes into the app's external cache directory and logs
	            // nothing.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }finally{
	            try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// 关闭失败时一律返回null
					return null;
				}
	        }

	        return filePath;
	 }

	/** 创建临时文件 */
	public static File createImageTempFile(Context context) throws IOException{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// createTempFile adds generated characters between this prefix and .jpg, so two saves
		// within the same second still get distinct files.
		String imageFileName = "JUJU_" + timeStamp + "_";
		File storageDir = context.getExternalCacheDir();
		return File.createTempFile( imageFileName, ".jpg", storageDir );
	}

	/** 创建保存图片文件 */
	public static File createImageFile() throws IOException{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "JUJU_" + timeStamp + "_";
		File storageDir = getAlbumStorageDir();
		return File.createTempFile( imageFileName, ".jpg", storageDir );
	}

	/** 获取图片在SD卡上的保存路径 */
	public static File getAlbumStorageDir() {
		File file ;
		// The public pictures directory call needs API level 8, so older devices use a dcim folder
		// under the storage root.
		if (Build.VERSION.SDK_INT >= 8) {
			file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}else {
			file = new File(Environment.getExternalStorageDirectory() + "/dcim/");
		}
		// If the folder is missing and cannot be created, files go to the external storage root
		// instead.
		if(!file.exists()){  
            if(!file.mkdirs()){  
                file = Environment.getExternalStorageDirectory();  
            }  
        }  
		return file;
	}
	
	/** 返回限制下的长宽 */
	public static Pair<Integer, Integer> getRestrictImageLayoutParams(double originalWidth, double originalHeight, int minLimit, int maxLimit) {

        // Both sides start at minLimit, and each branch below overwrites the side it computes.
        int returnWidth = minLimit;
        int returnHeight = minLimit;
        Pair<Integer, Integer> pair = null;

        // 原始宽或高等于0的情况（宽高取最大值与最小值的中间值）
        if (originalHeight == 0 || originalWidth == 0) {
            
            // A zero side leaves the aspect ratio unknown, so a square midway between the limits
            // is used, e.g. 200x200 for limits 100 and 300.
            int selectLength = (maxLimit + minLimit) / 2;
            
            returnWidth = selectLength;
            returnHeight = returnWidth;

            pair = new Pair<Integer, Integer>(Integer.valueOf(returnWidth), Integer.valueOf(returnHeight));
            return pair;

        }

        // 原图宽高在限定的区域，则取原图
        if (minLimit <= originalWidth && originalWidth <= maxLimit && minLimit <= originalHeight && originalHeight <= maxLimit) {
           
            returnWidth = (int)originalWidth;
            returnHeight = (int)originalHeight;

            pair = new Pair<Integer, Integer>(Integer.valueOf(returnWidth), Integer.valueOf(returnHeight));
            return pair;
        }

        // 原图宽高不在限定的区域，按比例放大缩小至限定的区域
        double ratio = 1.0d;
        // Landscape images take this branch, and equal sides fall to the else branch. For 600x400
        // with limits 100 and 300, width 600 exceeds the max, giving ratio 0.5 and 300x200.
        if (originalWidth > originalHeight) {

            if (originalHeight < minLimit) {

                ratio = minLimit / originalHeight;

                returnWidth = (int) (ratio * originalWidth);
                returnHeight = minLimit;

            }

            // This runs after the min check and overrides it. For 1000x50 with limits 100 and 300
            // it first gives 2000x100, then 300x15, and the clamp below makes it 300x100.
            if (originalWidth > maxLimit) {

                ratio = maxLimit / originalWidth;

                returnHeight = (int) (ratio * originalHeight);
                returnWidth = maxLimit;

            }

            if (returnWidth > maxLimit) {
                returnWidth = maxLimit;
            }

            // These clamps keep both sides in range at the cost of the aspect ratio.
            if (returnHeight < minLimit) {
                returnHeight = minLimit;
            }

        } else {

            // Mirrors the landscape branch with width and height swapped.
            if (originalWidth < minLimit) {

                ratio = minLimit / originalWidth;

                returnHeight = (int) (ratio * originalHeight);
                returnWidth = minLimit;

            }

            if (originalHeight > maxLimit) {

                ratio = maxLimit / originalHeight;

                returnWidth = (int) (ratio * originalWidth);
                returnHeight = maxLimit;
            }

            if (returnHeight > maxLimit) {
                returnHeight = maxLimit;
            }

            if (returnWidth < minLimit) {
                returnWidth = minLimit;
            }

        }

        pair = new Pair<Integer, Integer>(Integer.valueOf(returnWidth), Integer.valueOf(returnHeight));

        return pair;
    }

	/**
	 * 为了防止oom,按长边与scale的比值设置inSampleSize来解码缩略图。
	 */
	public static Bitmap getThumbnail(String pathName, int scale) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns no pixels and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		// scale acts as a target for the longer side, so 4000x3000 with scale 500 gives
		// inSampleSize 8. A longer side shorter than scale gives 0, which the decoder treats as 1.
		opts.inSampleSize = Math.max(opts.outWidth, opts.outHeight) / scale;
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(pathName, opts);

		return bitmap;
	}
	
}
