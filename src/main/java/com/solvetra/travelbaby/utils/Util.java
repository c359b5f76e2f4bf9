/*
 * Static helpers for reading a photo's EXIF rotation and rotating a bitmap by it, checking and
 * requesting a runtime permission, summarising a chat message, and a sign-in step that only logs
 * the account. The angle readPictureDegree returns can be passed straight to rotaingImageView.
 */
package com.solvetra.travelbaby.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.IOException;

/**
 * 图片旋转、权限、消息摘要、趣拍授权
 */
public class Util {

    /** 读取图片EXIF里的旋转角度 */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations give an angle; mirrored and other orientations, and a
            // missing tag read as ORIENTATION_NORMAL, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is logged and reported as 0 degrees instead of failing the
            // caller.
            e.printStackTrace();
        }
        return degree;
    }

    /** 把图片旋转angle度 */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotating by 90 or 270 swaps the result's width and height; filter true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 是否已有该权限；没有时向用户申请，这次返回false */
    public static boolean permissionCheck(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0; the user's answer arrives later in the activity's
        // onRequestPermissionsResult, so the caller has to retry after that. These Activity
        // permission calls need API 23.
        activity.requestPermissions(new String[]{permission}, 0);
        return false;
    }

    /** 会话列表里最后一条消息的摘要 */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.VOICE) {
            return "[语音] " + ((VoiceMessageBody) message.getBody()).getLength() + "″";
        }
        // Every non-voice message is cast to a text body, so it must carry a TextMessageBody.
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    /** 趣拍授权：这里的趣拍录制不需要授权，只记下账号 */
    public static void initAuth(Activity activity, String appKey, String appSecret, String accountId) {
        LogUtil.v("Qupai auth for " + accountId);
    }
}
