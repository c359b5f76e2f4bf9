/*
 * Registers a loader factory with Glide so that a CustomImageSizeModel can be loaded as an
 * InputStream. Each loader asks the model for a URL matching the size Glide requests for the
 * target, and BaseGlideUrlLoader fetches that URL. applyOptions leaves Glide's defaults as they
 * are.
 */
package com.solvetra.travelbaby.custom.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Lets Glide load a CustomImageSizeModel: the URL it fetches is the model's URL for the size of
 * the target. Glide finds this module through its meta-data entry in the manifest
 * (android:value="GlideModule").
 */
public class CustomImageSizeGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide calls the factory's build to make loaders; teardown has nothing to release because
        // the factory holds no state.
        glide.register(CustomImageSizeModel.class, InputStream.class,
                new ModelLoaderFactory<CustomImageSizeModel, InputStream>() {
                    @Override
                    public ModelLoader<CustomImageSizeModel, InputStream> build(Context context,
                            GenericLoaderFactory factories) {
                        return new CustomImageSizeUrlLoader(context);
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    private static class CustomImageSizeUrlLoader extends BaseGlideUrlLoader<CustomImageSizeModel> {

        CustomImageSizeUrlLoader(Context context) {
            super(context);
        }

        /**
         * width and height are the target size Glide worked out for this request, passed straight
         * to the model.
         */
        @Override
        protected String getUrl(CustomImageSizeModel model, int width, int height) {
            return model.requestCustomSizeUrl(width, height);
        }
    }
}
