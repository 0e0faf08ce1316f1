package com.brimedex.aperuler;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView supporting tinting drawables.
 */
public class TintableImageView extends ImageView {

  /**
   * The current tint color states
   */
  private ColorStateList tintColors;

  // Constructor 1
  public TintableImageView(Context context) {
    // No tint is read here, so tintColors stays null.
    super(context);
  }

  // Constructor 2
  public TintableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readTintAttributes(context, attrs, 0);
  }

  // Constructor 3
  public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readTintAttributes(context, attrs, defStyle);
  }

  /**
   * Set the respective filter
   */
  private void applyTint() {
    // Callers must ensure tintColors is non-null; 0 is the fallback color for unmatched states.
    this.setColorFilter(tintColors.getColorForState(this.getDrawableState(), 0));
  }

  /**
   * Read the tint color states in the layout XML
   * @param context Context of the page
   * @param attrs Set of XML attributes for this style
   * @param defStyle Default style
   */
  private void readTintAttributes(Context context, AttributeSet attrs, int defStyle) {
    // Read the style from XML
    TypedArray a = context.obtainStyledAttributes(
      attrs, R.styleable.TintableImageView, defStyle, 0);

    // Read the tint colors
    tintColors = a.getColorStateList(R.styleable.TintableImageView_tintColor);

    // Free resources
    a.recycle();
  }

  /**
   * Set the filter while state changes
   */
  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    // Apply tint only when the colors depend on state
    if (tintColors!=null&&tintColors.isStateful())
      applyTint();
  }

  /**
   * Explicitly set the drawable tint colors
   * @param colors Color states
   */
  public void setColorFilter(ColorStateList colors) {
    this.tintColors = colors;
    // A null argument throws here, unlike drawableStateChanged which checks for null.
    super.setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
  }
}
