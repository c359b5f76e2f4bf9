/*
 * Builds and launches an image-picking request through one shared instance. A caller first picks a
 * mode with pickSingle or pickMutiple, which replaces the pending ImagePickerExtra. It can then
 * add extras or crop settings before calling a start overload. start fires an implicit intent on
 * IMAGE_PICKER_ACTION that carries the extra as a Parcelable. The listener passed to start stays
 * in the singleton, where the receiving screen can read it back through getOnImagePickerListener
 * and report the chosen paths through onImagePicked.
 */
package com.solvetra.travelbaby.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.solvetra.travelbaby.utils.ConfigUtil;

import java.util.ArrayList;

public class ImagePicker {

	/**
	 * The action and extra keys are prefixed with ConfigUtil's package name, so they change if
	 * that package is renamed.
	 */
	public final static String ROOT_PACKAGE = ConfigUtil.class.getPackage().getName();
	public final static String IMAGE_PICKER_ACTION = ROOT_PACKAGE + ".intent.action.IMAGE_PICKER";
	public final static String IMAGE_PICKER_EXTRA = ROOT_PACKAGE + ".intent.extra.imagePicker";
	public final static String PICTURE_GALLERY = ROOT_PACKAGE + ".intent.extra.pictureGallery";
	public final static String INTENT_COMPELTE = ROOT_PACKAGE + ".intent.extra.intentComplete";
	public final static String PICKED_IMGS_LIST = ROOT_PACKAGE + ".intent.extra.pickedImgsList";
	public final static String PICKED_POSITION = ROOT_PACKAGE + ".intent.extra.pickedPosition";
	public final static String CROP_IMAGE_PATH = ROOT_PACKAGE + ".intent.extra.cropImagePath";
	
	/**
	 * The pending request is null until pickSingle or pickMutiple first runs, so withExtraData,
	 * the crop methods and start(Activity, Class) throw NullPointerException before then.
	 */
	private ImagePickerExtra ipe;
	private OnImagePickListener onImagePickerListener;
	/**
	 * Created lazily on the first getInstance; every builder method returns this same object.
	 */
	private static ImagePicker ip;
	
	private ImagePicker() { }
	public static ImagePicker getInstance() {
		if(null == ip) {
			ip = new ImagePicker();
		}
		return ip;
	}
	
	public OnImagePickListener getOnImagePickerListener() {
		return onImagePickerListener;
	}
	
	/**
	 * Starts a new request, dropping any earlier extra, crop or target settings, and fixes
	 * maxCount at 1.
	 */
	public ImagePicker pickSingle() {
		ipe = new ImagePickerExtra();
		ipe.setPickMode(ImagePickerExtra.PICK_MODE.SINGLE);
		ipe.setMaxCount(1);
		return ip;
	}
	
	/**
	 * For example, pickMutiple(9) gives mode MUTIPLE and maxCount 9; the count is not checked
	 * against any bound.
	 */
	public ImagePicker pickMutiple(int maxCount) {
		ipe = new ImagePickerExtra();
		ipe.setPickMode(ImagePickerExtra.PICK_MODE.MUTIPLE);
		ipe.setMaxCount(maxCount);
		return ip;
	}
	
	public ImagePicker withExtraData(Bundle extraData) {
		ipe.setExtraData(extraData);
		return ip;
	}
	
	// circle
	public ImagePicker cropCircle(int maxWidth, int maxHeight) {
		ipe.setNeedCrop(true);
		ipe.setCropCircle(true);
		ipe.setAspectX(1);
		ipe.setAspectY(1);
		ipe.setMaxX(maxWidth);
		ipe.setMaxY(maxHeight);
		return ip;
	}
	
	/**
	 * Crops with a ratio the caller chooses; cropSquare(4, 3, 800, 600) sets aspect 4:3 and a
	 * maximum of 800 by 600.
	 */
	public ImagePicker cropSquare(int aspectX, int aspectY, int maxX, int maxY) {
		ipe.setNeedCrop(true);
		ipe.setCropCircle(false);
		ipe.setAspectX(aspectX);
		ipe.setAspectY(aspectY);
		ipe.setMaxX(maxX);
		ipe.setMaxY(maxY);
		return ip;
	}
	/**
	 * Stores the listener before launching, so it is already in place when the picker screen reads
	 * it.
	 */
	public void start(Activity activity, OnImagePickListener onImagePickListener) {
		this.onImagePickerListener = onImagePickListener;
		activity.startActivity(getIntent());
	}
	public void start(Context context, OnImagePickListener onImagePickListener) {
		this.onImagePickerListener = onImagePickListener;
		context.startActivity(getIntent());
	}

	/**
	 * Records a target activity class in the request instead of a listener; any listener from an
	 * earlier start stays set.
	 */
	public void start(Activity activity, Class<?> goActivityClass) {
		ipe.setGoActivityClass(goActivityClass);
		activity.startActivity(getIntent());
	}

	@TargetApi(11)
	public void start(Fragment fragment, OnImagePickListener onImagePickListener) {
		this.onImagePickerListener = onImagePickListener;
		fragment.startActivity(getIntent());
	}
	
	/**
	 * This is an implicit intent that Android resolves by its action string, so some activity must
	 * declare IMAGE_PICKER_ACTION or startActivity throws ActivityNotFoundException.
	 */
	Intent getIntent() {
		Intent intent = new Intent(IMAGE_PICKER_ACTION);
		intent.putExtra(IMAGE_PICKER_EXTRA, ipe);
		return intent;
	}
	
	/**
	 * Holds the request settings carried through the intent; the field defaults mean a single pick
	 * of one image, no crop and a 1:1 aspect.
	 */
	public static class ImagePickerExtra implements Parcelable {

		private Class<?> goActivityClass;
		private int maxCount = 1;
		private boolean needCrop = false;
		private PICK_MODE pickMode = PICK_MODE.SINGLE;
		private Bundle extraData = null;
		private int aspectX = 1;
		private int aspectY = 1;
		/**
		 * maxX and maxY stay 0 unless a crop method sets them.
		 */
		private int maxX = 0;
		private int maxY = 0;
		private boolean cropCircle = false;

		public final static Parcelable.Creator<ImagePickerExtra> CREATOR = new Parcelable.Creator<ImagePickerExtra>() {
            @Override
            public ImagePickerExtra createFromParcel(Parcel source) {
                return new ImagePickerExtra(source);
            }

            @Override
            public ImagePickerExtra[] newArray(int size) {
                return new ImagePickerExtra[size];
            }
        };

		public enum PICK_MODE {
			MUTIPLE, SINGLE,
		}
		
		/**
		 * Reads the fields in exactly the order writeToParcel writes them, so changing either side
		 * alone shifts every later value. An empty class name maps back to null, and a class that
		 * cannot be loaded is printed and left null while reading goes on.
		 */
		protected ImagePickerExtra(Parcel source) {
			try {
				String goActivityClassName = source.readString();
				this.goActivityClass = "".equals(goActivityClassName) ? null : Class.forName(goActivityClassName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.maxCount = source.readInt();
			this.needCrop = source.readInt() == 1;
			// The mode is an int on the wire: 1 means MUTIPLE and any other value means SINGLE.
			this.pickMode = source.readInt() == 1 ? PICK_MODE.MUTIPLE : PICK_MODE.SINGLE;
			this.extraData = source.readBundle();
			this.aspectX = source.readInt();
			this.aspectY = source.readInt();
			this.maxX = source.readInt();
			this.maxY = source.readInt();
			this.cropCircle = source.readInt() == 1 ? true : false;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// A null target class is written as an empty string because the reader turns the empty
			// string back into null.
			dest.writeString(goActivityClass == null ? "" : goActivityClass.getCanonicalName());
			dest.writeInt(maxCount);
			dest.writeInt(needCrop ? 1 : 0);
			dest.writeInt(pickMode == PICK_MODE.MUTIPLE ? 1 : 0);
			dest.writeBundle(extraData);
			dest.writeInt(this.aspectX);
			dest.writeInt(this.aspectY);
			dest.writeInt(this.maxX);
			dest.writeInt(this.maxY);
			dest.writeInt(cropCircle ? 1 : 0);
		}
		
		public ImagePickerExtra() { }

		public void setGoActivityClass(Class<?> goActivityClass) {
			this.goActivityClass = goActivityClass;
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}

		public void setNeedCrop(boolean needCrop) {
			this.needCrop = needCrop;
		}

		public void setPickMode(PICK_MODE pickMode) {
			this.pickMode = pickMode;
		}

		public void setExtraData(Bundle extraData) {
			this.extraData = extraData;
		}

		public Class<?> getGoActivityClass() {
			return goActivityClass;
		}

		public int getMaxCount() {
			return maxCount;
		}

		public boolean isNeedCrop() {
			return needCrop;
		}

		public PICK_MODE getPickMode() {
			return pickMode;
		}

		public Bundle getExtraData() {
			return extraData;
		}

		public int getAspectX() {
			return aspectX;
		}

		public int getAspectY() {
			return aspectY;
		}


		public int getMaxX() {
			return maxX;
		}


		public int getMaxY() {
			return maxY;
		}
		
		public boolean isCropCircle() {
			return cropCircle;
		}
		
		public void setAspectX(int aspectX) {
			this.aspectX = aspectX;
		}
		
		public void setAspectY(int aspectY) {
			this.aspectY = aspectY;
		}
		
		
		public void setMaxX(int maxX) {
			this.maxX = maxX;
		}
		
		public void setMaxY(int maxY) {
			this.maxY = maxY;
		}
		
		public void setCropCircle(boolean cropCircle) {
			this.cropCircle = cropCircle;
		}
	}
	
	/**
	 * Receives the picked image paths together with the request's extra, which holds the mode and
	 * crop settings used.
	 */
	public static interface OnImagePickListener {
		void onImagePicked(ArrayList<String> imagePaths, ImagePickerExtra extra);
	}
}
