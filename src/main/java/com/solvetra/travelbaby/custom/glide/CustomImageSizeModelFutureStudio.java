package com.solvetra.travelbaby.custom.glide;

/**
 * 按控件尺寸请求图片：在图片地址后加上想要的宽高（w、h参数），让服务器返回合适大小的图。
 * Glide loads it through CustomImageSizeGlideModule, which asks for the size of the target view.
 */
public class CustomImageSizeModelFutureStudio implements CustomImageSizeModel {
    private String baseImageUrl;

    public CustomImageSizeModelFutureStudio(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    @Override
    public String requestCustomSizeUrl(int width, int height) {
        // e.g. http://host/a.jpg at 300x400 gives http://host/a.jpg?w=300&h=400
        return baseImageUrl + (baseImageUrl.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
