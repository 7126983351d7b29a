/*
 * Shows a single image full screen, choosing the source from the "from" extra. "FaqDetailAdapter"
 * loads the "path" URL asynchronously through the shared ImageLoader, while "AskQuestionActivity"
 * decodes a local file at "path" with BitmapLoader. Any other value, or a missing one, leaves the
 * view empty. Both paths wrap the shown ImageView in a FaqImageViewBinder kept in a static field.
 * onDestroy releases that holder together with the locally decoded bitmap.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.faq.image.FaqImageViewBinder;
import com.obdera.med.mobileClass.pad.faq.util.BitmapLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShowImageActivity extends Activity {
    /**
     * Because it is static, this holder is shared by every instance and outlives its activity
     * until it is replaced or released.
     */
    private static FaqImageViewBinder imageHolder;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadListener imageLoadListener;
    private ImageView imageView;
    /**
     * Set only on the local-file path, so onDestroy recycles only locally decoded bitmaps and
     * never a network image.
     */
    private Bitmap bitmap;

    /**
     * 创建方法
     *
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faq_show_image);
        imageView = (ImageView) findViewById(R.id.image);
        initImageLoader();
        loadImage();//加载图片
    }

    /**
     * 初始化
     */
    private void initImageLoader() {
        // Besides the fail placeholder, the options clear the view before each load, so no earlier
        // image shows while the new one arrives.
        imageLoader = ImageLoader
                .getInstance();
        // The placeholder shows when the load fails; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.faq_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();//返回一个DisplayImageOptions对象
        imageLoadListener = new ImageLoadListener();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if (from != null) {
            if (from.equals("FaqDetailAdapter")) {
                String imagePath = intent.getStringExtra("path");
                // displayImage returns at once and the image is set later in
                // ImageLoadListener.onLoadingComplete. The catch therefore covers only errors
                // raised while starting the load.
                try {
                    // 加载网络图片
                    imageLoader.displayImage(imagePath, imageView,
                            options, imageLoadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (from.equals("AskQuestionActivity")) {
                String imageFilePath = intent.getStringExtra("path");
                // The file is decoded on the calling thread, here the main thread during onCreate.
                // The result is kept so onDestroy can recycle it.
                bitmap = BitmapLoader.loadBitmap(imageFilePath);
                imageView.setImageBitmap(bitmap);
                // Replaces any holder left by an earlier instance.
                imageHolder = new FaqImageViewBinder(imageView);
            }
        }
    }

    /**
     * 销毁方法
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageHolder != null) {
            imageHolder.release();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Acts only on a successful load that produced a non-null bitmap; failures fall back to the
     * fail placeholder set in the options.
     */
    public class ImageLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view,
                               Bitmap loadedImage) {
            if (loadedImage != null) {
                // The view passed back is the ImageView given to displayImage, so the cast holds.
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(loadedImage);
                ShowImageActivity.imageHolder = new FaqImageViewBinder(
                        imageView);
            }
        }
    }
}
