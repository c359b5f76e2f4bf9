package com.solvetra.travelbaby.custom.glide;

/**
 * @className: CustomImageSizeModel
 */
public interface CustomImageSizeModel {

    /**
     * 请求自定义尺寸的图片
     *
     * @param width   想要的宽度
     * @param height  想要的高度
     * @return 最接近的图片地址
     */
	public String requestCustomSizeUrl(int width, int height);
}
