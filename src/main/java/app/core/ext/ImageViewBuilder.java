/*
 * Creates one ImageView in the constructor and configures it through setters that return the
 * builder, so calls can be chained. getImageView returns that same instance, so setters called
 * afterwards still change the view already handed out.
 */
package app.core.ext;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Builder for creating and configuring an ImageView
 */

  public class ImageViewBuilder {

    ImageView imageView;

    public ImageViewBuilder(Context context) {
      imageView = new ImageView(context);
    }

    public ImageView getImageView() {
      return imageView;
    }

    public ImageViewBuilder setContentDescription(String contentDescription) {
      imageView.setContentDescription(contentDescription);
      return this;
    }

    public ImageViewBuilder setId(int id) {
      // An id of 0 leaves the view's current id unchanged.
      if (id != 0) {
        imageView.setId(id);
      }
      return this;
    }

    public ImageViewBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
      imageView.setLayoutParams(layoutParams);
      return this;
    }

    public ImageViewBuilder setScaleType(ImageView.ScaleType scaleType) {
      imageView.setScaleType(scaleType);
      return this;
    }

    public ImageViewBuilder setTag(Object tag) {
      imageView.setTag(tag);
      return this;
    }

}
