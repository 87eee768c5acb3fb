/*
 * Mutable holder for one album: its name, image count and images.
 */
package com.evlevik.zdbproject.utils;

import java.util.List;

/**
 * 封装相册的名字和图片列表等
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
