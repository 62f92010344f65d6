package com.valvotro.fvzygjg128243;

import android.graphics.Bitmap;

/**
 * Applies the downloaded icon bitmap and its timing on the handler's thread.
 */
final class VpaidLayout$6$1
  implements Runnable
{
  final VpaidLayout$6 this$1;
  final Bitmap val$bitmap;

  VpaidLayout$6$1(VpaidLayout$6 outer, Bitmap bitmap)
  {
    this.this$1 = outer;
    this.val$bitmap = bitmap;
  }

  @Override
  public final void run()
  {
    try
    {
      // Without a click URL the icon gets no listener and is not clickable.
      if ((this.this$1.val$clickUrl != null) && (!this.this$1.val$clickUrl.isEmpty()))
        this.this$1.this$0.iconView.setOnClickListener(new VpaidLayout$6$1$1(this));
      this.this$1.this$0.iconView.setImageBitmap(this.val$bitmap);
      this.this$1.this$0.iconReady = true;
      new StringBuilder("offset: ").append(this.this$1.val$offset).append(", duration: ").append(this.this$1.val$duration);
      Logger.doNothing();
      // With an offset the icon is not shown here; VpaidLayout$9 shows it once playback reaches
      // the offset.
      if ((this.this$1.val$offset != null) && (this.this$1.val$offset.contains(":")))
      {
        // the offset is kept in seconds
        this.this$1.this$0.iconOffset = (VpaidLayout.parseTime(this.this$1.val$offset) / 1000L);
        // Duration is not divided, so it stays in parseTime's units, unlike the offset.
        if ((this.this$1.val$duration != null) && (this.this$1.val$duration.contains(":")))
          this.this$1.this$0.iconDuration = VpaidLayout.parseTime(this.this$1.val$duration);
      }
      else if ((this.this$1.val$duration != null) && (this.this$1.val$duration.contains(":")))
      {
        try
        {
          // The icon is shown before parsing, so a bad duration still leaves it visible.
          this.this$1.this$0.iconView.setVisibility(0);
          this.this$1.this$0.iconDuration = VpaidLayout.parseTime(this.this$1.val$duration);
        }
        catch (Exception e)
        {
          Logger.ignoreError("Exception in icon time delay: duration", e);
        }
      }
      else
      {
        // With no usable offset or duration, the icon shows at once.
        this.this$1.this$0.iconView.setVisibility(0);
      }
    }
    catch (Exception e)
    {
      Logger.ignoreError("Exception in icon time delay", e);
    }
  }
}
