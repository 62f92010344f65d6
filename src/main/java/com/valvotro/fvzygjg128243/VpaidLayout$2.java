package com.valvotro.fvzygjg128243;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Removes the close button from the activity's content frame, if it is there.
 */
final class VpaidLayout$2
  implements Runnable
{
  final VpaidLayout this$0;

  VpaidLayout$2(VpaidLayout layout)
  {
    this.this$0 = layout;
  }

  @Override
  public final void run()
  {
    try
    {
      Logger.doNothing();
      // A missing content frame or button is not an error; nothing is removed.
      FrameLayout contentFrame = (FrameLayout)this.this$0.activity.findViewById(android.R.id.content);
      if (contentFrame != null)
      {
        // id under which the close button was added to the content frame
        ImageView closeButton = (ImageView)contentFrame.findViewById(439759797);
        if (closeButton != null)
          contentFrame.removeView(closeButton);
        Logger.doNothing();
      }
    }
    catch (Exception e)
    {
      // Any failure is logged and swallowed so the caller is unaffected.
      Logger.ignoreError("RemoveClose error", e);
    }
  }
}
