/*
 * Loads an image URL as a Bitmap with Glide and reports the result through a two-method callback.
 */
package com.evravan.zyzy.global.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitMapUtil {
    public void  returnBitMap(final Activity context, final String url, final BitmapCallBack cb) {
        // Glide's into() must run on the main thread, so the load is started there, and the
        // callbacks are delivered on it too.
        context.runOnUiThread(()->{
            try{
                Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null){
                            cb.success(resource);
                        }else {
                            cb.fail("Bitmap is Null");
                        }
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Any load error ends in fail("load pic fail"); the error drawable is not
                        // passed on.
                        super.onLoadFailed(errorDrawable);
                        cb.fail("load pic fail");
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                // An exception while starting the load also reaches the caller, as its toString
                // text.
                cb.fail(e.toString());
            }
        });
    }


    public interface BitmapCallBack{
        void success(Bitmap resource);
        void fail(String message);
    }
}
