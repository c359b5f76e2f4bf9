/*
 * Shrinks Android bitmaps in two ways: it lowers the JPEG quality step by step until the encoded
 * bytes fit a limit in KB, and it decodes image files at a sample size chosen from their bounds.
 * The path-based compressToStream overloads read only the bounds first, pick an inSampleSize,
 * decode, and then pass the bitmap to the quality loop in compressToStream(Bitmap, int), which
 * recycles that bitmap. The Bitmap-returning helpers decode the resulting bytes into a new bitmap.
 * getWithHeight and getMinType read only image headers.
 */
package com.solvetra.travelbaby.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelp {
	private ImageHelp() {

	}

	/**
	 * Every encode in this class uses this format, so all compressed bytes and streams are JPEG.
	 */
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

	/**
	 * 对已经加载进内存的图像按质量进行压缩操作
	 * 
	 * @param image
	 * @param quality
	 * @return
	 */
	 public static Bitmap compressByQuality(Bitmap image, int quality) {

	 ByteArrayOutputStream baos = new ByteArrayOutputStream();

	 // Encoding into memory and decoding back gives a bitmap of the same pixel size that carries
	 // the artifacts of the given quality.
	 image.compress(DEFAULT_COMPRESS_FORMAT, quality, baos);
	
	 ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	 try {
	 baos.flush();
	 baos.close();
	 } catch (IOException e) {
	 e.printStackTrace();
	 }
	 // toByteArray gave the input stream its own copy of the bytes, so closing the output stream
	 // first does not affect this decode.
	 return BitmapFactory.decodeStream(bais);

	 }

	/**
	 * 对已经加载进内存的图像进行压缩操作
	 * 
	 * @param image
	 * @param maxSize - 最大大小(KB)
	 * @return
	 */
	public static Bitmap compressBySize(Bitmap image, int maxSize) {

		return BitmapFactory.decodeStream(compressToStream(image, maxSize));

	}

	/**
	 * 将内存中的图片压缩成流
	 * @param image
	 * @param maxSize - 最大大小(KB)
	 * @return
	 */
	public static ByteArrayInputStream compressToStream(Bitmap image, int maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Quality starts at 100 and drops only while the output is over the limit, so an image
		// that already fits is encoded once, at full quality.
		int options = 100;
		image.compress(DEFAULT_COMPRESS_FORMAT, options, baos);

		// Each pass lowers the step by 2 before subtracting it, so quality runs 100, 80, 62, 46,
		// 32, 20, 10, 2 and then 1.
		int deviation = 22;

		// Integer division rounds down, so with maxSize 100 an output of 103423 bytes counts as
		// 100 KB and passes.
		while (baos.toByteArray().length / 1024 > maxSize) {

			// After the pass at quality 1 the loop stops even if the output is still too large, so
			// the result can exceed maxSize.
			if (options <= 1) {
				break;
			}
			if (options <= 2 || deviation <= 0 ) {
				options = 1;
			} else {
				deviation -= 2;
				options -= deviation;
			}

			// reset drops the previous attempt, so each check measures only the latest encoding.
			baos.reset();
			image.compress(DEFAULT_COMPRESS_FORMAT, options, baos);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		
		try {
			baos.flush();
			baos.close();
			// The input bitmap is recycled here, so callers must not draw or reuse it after this
			// call.
			image.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bais;

	}

	/**
	 * 将图片文件压缩成流
	 * @param imagePath
	 * @param maxSize - 最大大小(KB)
	 * @return
	 */
	public static ByteArrayInputStream compressToStream(String imagePath, int maxSize) {

		// The file is decoded at full resolution, so only the JPEG quality is reduced, not the
		// pixel size.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath,new BitmapFactory.Options());

		return compressToStream(bitmap, maxSize);
		
	}

	/**
	 * 将图片文件按长边采样后压缩成流
	 * @param imagePath
	 * @param targetSide - 长边的目标长度
	 * @param maxSize - 最大大小(KB)
	 * @return
	 */
	public static ByteArrayInputStream compressToStream(String imagePath, int targetSide, int maxSize) {

		
		BitmapFactory.Options option = new BitmapFactory.Options();
		// With this flag the first decode fills only outWidth and outHeight, so the sample size
		// can be chosen without allocating pixels.
		option.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(imagePath, option);
		
		// The decoder rounds inSampleSize down to a power of two, so a computed 3 samples like 2.
		option.inSampleSize = calculateInSampleSizeByOneSide(option, targetSide);
		
		option.inJustDecodeBounds = false;
		
		
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath,option);

		return compressToStream(bitmap, maxSize);
		

	}

	/**
	 * 将图片文件按宽高采样后压缩成流
	 * @param imagePath
	 * @param width
	 * @param height
	 * @param maxSize - 最大大小(KB)
	 * @return
	 */
	public static ByteArrayInputStream compressToStream(String imagePath, int width, int height, int maxSize) {

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(imagePath, option);
			
			option.inSampleSize = calculateInSampleSize(option, width, height);
			
			option.inJustDecodeBounds = false;
			
			
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath,option);
			
			return compressToStream(bitmap, maxSize);
		
	}

	/**
	 * 通过设置截取参数，获取压缩有效长宽的图片
	 * 
	 * @param options - 此次解码的一些参数
	 * @param reqWidth - 此次解码中需要达到的有效长度
	 * @param reqHeight - 此次解码中需要达到的有效宽度
	 * @return 计算得出的压缩长宽值
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		//初始缩放比例
		int scale = 1;
		//两个if首先把高和宽/2，对同步放大缩小2的N次方再取Min的计算
		if (height > reqHeight || width > reqWidth) {
			// Halving first means scale keeps doubling only while half the image still exceeds
			// both targets.
			final int halfHeight = height/2;
			final int halfWidth = width/2;
			//直到整张图都找出合适的切片
			while (halfHeight/scale > reqHeight && halfWidth/scale > reqWidth) {
				scale *= 2;
			}

			//在最大截取面积的两倍内进行寻找
			long totalPixels = width * height / scale;
			// maxPixels allows twice the requested area, and totalPixels is halved each time scale
			// doubles until it fits.
			long maxPixels = reqWidth * reqHeight * 2;

			// For a 4000x3000 image and an 800x600 target, the first loop stops at scale 4.
			// totalPixels 3000000 exceeds maxPixels 960000, so two halvings bring scale to 16.
			while (totalPixels > maxPixels) {
				totalPixels /= 2;
				scale *= 2;
			}
		}

		return scale;
	}
	
	/**
	 * 通过设置裁减中的两边比例值，获取压缩的裁剪参数
	 * 
	 * @param options - 此次解码中的Options相关参数列表
	 * @param targetSide - 此次需要的边长
	 * @return 返回计算所得的放大比例
	 */
	public static int calculateInSampleSizeByOneSide(BitmapFactory.Options options, int targetSide) {

		int height = options.outHeight;
		int width = options.outWidth;
		
		// The longer side decides, so a 3000x2000 image with targetSide 1024 gets ceil(2.93) = 3.
		int oneAxis = (height>width?height:width);
		
		int inSampleSize = (int)Math.ceil(oneAxis/((double)targetSide));

        // This covers a longest side of zero or less, since ceil of any positive ratio is already
        // at least 1.
        if (inSampleSize < 1) {
        	inSampleSize = 1;
        }

		return inSampleSize;
	}
	
	/**
	 * 通过图片路径获取按质量压缩后的图片
	 * 
	 * @param imagePath - 图片的绝对路径
	 * @param quality - 压缩质量
	 * @return 压缩后的图片所得的bitmap
	 */
	public static Bitmap compressToBitmapByQuality(String imagePath, int quality) {
		
		// The file is decoded at full size, and the returned bitmap is a separate decode of its
		// recompressed bytes.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		
		bitmap = compressByQuality(bitmap, quality);
		
		return bitmap;
	}
	
	/**
	 * 通过图片路径获取压缩后的图片
	 * 
	 * @param imagePath - 图片的绝对路径
	 * @param maxSize - 最大大小(KB)
	 * @return 压缩后的图片所得的bitmap
	 */
	public static Bitmap compressToBitmapBySize(String imagePath, int maxSize) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		// compressBySize recycles this full-size decode, so the returned bitmap is a new one built
		// from the bytes that fit maxSize.
		bitmap = compressBySize(bitmap, maxSize);
		return bitmap;
	}
	
	public static int[] getWithHeight(String imgAbsPath){
		 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		 bitmapOptions.inJustDecodeBounds = true;	
		 BitmapFactory.decodeFile(imgAbsPath, bitmapOptions);
		 // Returns {width, height} read from the file header without decoding any pixels.
		 int [] size = {bitmapOptions.outWidth, bitmapOptions.outHeight};
		 return size;
	}

	/**
	 * 获取图片类型的后缀名
	 * @param inputStream
     * @return
     */
	public static String getMinType(InputStream inputStream) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
		// Takes the part of the MIME type after the last slash, so image/png gives .png. The
		// stream is read in the process.
		return  "." + bitmapOptions.outMimeType.substring(bitmapOptions.outMimeType.lastIndexOf("/")+1);
	}

	/**
	 * 获取图片的长寬
	 * @param inputStream
     * @return
     */
	public static int[] getWithHeight(InputStream inputStream){
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
		int [] size = {bitmapOptions.outWidth, bitmapOptions.outHeight};
		return size;
	}

	
}
