package com.valvotro.fvzygjg128243;

import android.graphics.Bitmap;

/**
 * Download callback that carries the icon's click URL, tracking parser and timing for use after
 * loading.
 */
final class VpaidLayout$6
  implements ImageDownloadCallback
{
  final VpaidLayout this$0;
  final String val$clickUrl;
  final XmlParser.IconParser val$iconParser;
  final String val$offset;
  final String val$duration;
  final String val$url;

  VpaidLayout$6(VpaidLayout layout, String clickUrl, XmlParser.IconParser iconParser, String offset, String duration, String url)
  {
    this.this$0 = layout;
    this.val$clickUrl = clickUrl;
    this.val$iconParser = iconParser;
    this.val$offset = offset;
    this.val$duration = duration;
    this.val$url = url;
  }

  @Override
  public final void onDone()
  {
    this.this$0.iconReady = true;
    // iconReady is set before the download starts and is reset to false if no bitmap arrives.
    new ImageDownloadTask(this.val$url, this).execute(new Void[0]);
  }

  @Override
  public final void onImageLoaded(Object result)
  {
    Bitmap bitmap = (Bitmap)result;
    try
    {
      if (bitmap != null)
      {
        // View changes are posted to the handler rather than run in this callback.
        this.this$0.handler.post(new VpaidLayout$6$1(this, bitmap));
        return;
      }
      this.this$0.iconReady = false;
      return;
    }
    catch (Exception e)
    {
      Logger.ignoreError("FormatIcon issue", e);
    }
  }
}
