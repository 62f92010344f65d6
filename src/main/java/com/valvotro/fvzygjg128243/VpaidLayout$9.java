package com.valvotro.fvzygjg128243;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Polls playback until the icon offset is reached, then shows the icon and fires view tracking
 * once.
 */
final class VpaidLayout$9
  implements Runnable
{
  final VpaidLayout this$0;

  VpaidLayout$9(VpaidLayout layout)
  {
    this.this$0 = layout;
  }

  @Override
  public final void run()
  {
    try
    {
      // Milliseconds are truncated to whole seconds to match iconOffset, e.g. 4500 gives 4.
      long positionSeconds = this.this$0.videoView.getCurrentPosition() / 1000;
      if (this.this$0.iconOffset <= positionSeconds)
      {
        this.this$0.iconView.setVisibility(0);
        this.this$0.trackingParams.add(new BasicNameValuePair("iconView", "1"));
        Set<String> iconViewTracking = this.this$0.adParser.getIconParser().getIconViewTracking();
        if ((iconViewTracking != null) && (!iconViewTracking.isEmpty()))
        {
          String[] urls = new String[iconViewTracking.size()];
          iconViewTracking.toArray(urls);
          Logger.logInfo("Sending icon view tracking: ");
          VpaidLayout.access$6400(this.this$0, urls);
        }
        // A duration of zero or less leaves the icon up with no timed hide.
        if (this.this$0.iconDuration > 0L)
          VpaidLayout.access$6900(this.this$0, this.this$0.iconDuration);
        // Drops any queued repeat so polling stops after the icon is shown.
        this.this$0.handler.removeCallbacks(this);
        return;
      }
      // check again in a second until the icon offset is reached
      this.this$0.handler.postDelayed(this, 1000L);
      return;
    }
    catch (Exception e)
    {
      // An exception ends polling, since nothing is reposted.
      Logger.ignoreError("applyIconOffset", e);
    }
  }
}
