package com.valvotro.fvzygjg128243;

import android.webkit.ValueCallback;

final class VpaidLayout$EndcardWebView$5
  implements ValueCallback
{
  private static final byte[] ENCODED = {12, -98, -45, 80, -10, 9, 0, 1, -18, 13, 32, -31, -12, -1};
  private static int seed = 69;
  final VpaidLayout.EndcardWebView val$view;
  final String val$url;

  VpaidLayout$EndcardWebView$5(VpaidLayout.EndcardWebView view, String url)
  {
    this.val$view = view;
    this.val$url = url;
  }

  @Override
  public final void onReceiveValue(Object value)
  {
    try
    {
      // The link opens before the string is built.
      IntentLauncher.openUrl(this.val$view.getContext(), this.val$url);
      VpaidLayout.EndcardWebView view = this.val$view;
      // The output length and the starting read position both come from entries of ENCODED, so
      // editing the table changes them.
      byte offsetSeed = ENCODED[13];
      byte lengthSeed = ENCODED[6];
      int length = lengthSeed * 4 + 11;
      byte[] encoded = ENCODED;
      int offset = offsetSeed + 4;
      int current = 101 - lengthSeed * 2;
      byte[] decoded = new byte[length];
      int last = length - 1;
      int index;
      if (encoded == null)
      {
        index = 0;
        current = -current + last - 1;
      }
      else
      {
        index = 0;
      }
      // builds the string from the encoded bytes
      while (true)
      {
        decoded[index] = (byte)current;
        if (index == last)
        {
          VpaidLayout.EndcardWebView.access$6600(view, new String(decoded, 0).intern());
          return;
        }
        index++;
        offset++;
        // offset is advanced before the read, so the first byte used is one past the starting
        // offset.
        current = -encoded[offset] + current - 1;
      }
    }
    catch (Exception e)
    {
      Logger.logWarningWithThrowable("Exception", e);
      this.val$view.dismiss();
    }
  }
}
