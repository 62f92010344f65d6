package com.valvotro.fvzygjg128243;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Icon click: opens the click URL, fires icon click tracking, stops the video and schedules a
 * refresh.
 */
final class VpaidLayout$6$1$1
  implements View.OnClickListener
{
  final VpaidLayout$6$1 this$2;

  VpaidLayout$6$1$1(VpaidLayout$6$1 outer)
  {
    this.this$2 = outer;
  }

  @Override
  public final void onClick(View view)
  {
    try
    {
      IntentLauncher.openUrl(this.this$2.this$1.this$0.activity, this.this$2.this$1.val$clickUrl);
      Set<String> iconClickTracking = this.this$2.this$1.val$iconParser.getIconClickTracking();
      // A null or empty tracking set sends nothing and adds no "iconClick" parameter.
      if ((iconClickTracking != null) && (!iconClickTracking.isEmpty()))
      {
        String[] urls = new String[iconClickTracking.size()];
        iconClickTracking.toArray(urls);
        Logger.logInfo("Sending icon click tracking: ");
        this.this$2.this$1.this$0.trackingParams.add(new BasicNameValuePair("iconClick", "1"));
        VpaidLayout.access$6400(this.this$2.this$1.this$0, urls);
      }
    }
    catch (Exception e)
    {
      Logger.logError("Icon clicked failed:" + e.getMessage());
    }
    // This runs even if opening the URL or tracking threw. Stopping applies only while playing or
    // paused.
    if ((this.this$2.this$1.this$0.videoView != null) && ((this.this$2.this$1.this$0.videoPlaying) || (this.this$2.this$1.this$0.videoPaused)))
      this.this$2.this$1.this$0.videoView.stopPlayback();
    // Every click schedules a refresh, with or without tracking.
    this.this$2.this$1.this$0.scheduleRefresh(this.this$2.this$1.this$0.adConfig.getClickRefreshTime());
  }
}
