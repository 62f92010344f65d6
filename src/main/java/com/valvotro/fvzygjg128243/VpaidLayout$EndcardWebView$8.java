package com.valvotro.fvzygjg128243;

import org.apache.http.message.BasicNameValuePair;

/**
 * Stops the endcard, records a close tracking parameter, then closes it and schedules a refresh.
 */
final class VpaidLayout$EndcardWebView$8
  implements Runnable
{
  private static final byte[] ENCODED = {95, 20, -123, -80, -5, 14, 5, 6, -13, 18, 37, -37, 1, 0, 18};
  private static int seed = 237;
  final VpaidLayout.EndcardWebView val$view;

  VpaidLayout$EndcardWebView$8(VpaidLayout.EndcardWebView view)
  {
    this.val$view = view;
  }

  @Override
  public final void run()
  {
    try
    {
      this.val$view.stopLoading();
      byte shift;
      // All three decode seeds come from ENCODED[13]. The value is always "1".
      this.val$view.this$0.trackingParams.add(new BasicNameValuePair(decode(shift = ENCODED[13], shift, shift).intern(), "1"));
      this.val$view.this$0.closeEndcardAndRefresh(this.val$view, this.val$view.this$0.adConfig.getCloseRefreshTime());
    }
    catch (Exception e)
    {
      // The exception is swallowed. The close and refresh do not run.
      new StringBuilder("Close:").append(e.getMessage());
      Logger.doNothing();
    }
  }

  // builds a string from the encoded bytes
  private static String decode(int valueSeed, int lengthSeed, int offsetSeed)
  {
    // Length, start offset and first value all come from the seeds. Every read index must stay
    // inside ENCODED.
    int length = lengthSeed * 2 + 12;
    int offset = 3 - offsetSeed * 3;
    int current = 101 - valueSeed * 4;
    byte[] encoded = ENCODED;
    byte[] decoded = new byte[length];
    int last = length - 1;
    int index;
    if (encoded == null)
    {
      index = 0;
      current = -last + offset + 4;
    }
    else
    {
      index = 0;
    }
    while (true)
    {
      decoded[index] = (byte)current;
      // offset advances after each write, so reads begin one past the start offset.
      offset++;
      if (index == last)
        return new String(decoded, 0);
      index++;
      current = -encoded[offset] + current + 4;
    }
  }
}
