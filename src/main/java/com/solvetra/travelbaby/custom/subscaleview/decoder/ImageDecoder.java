/*
 * Contract that decodes the whole image behind a Uri into one Bitmap.
 */
package com.solvetra.travelbaby.custom.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;

}
