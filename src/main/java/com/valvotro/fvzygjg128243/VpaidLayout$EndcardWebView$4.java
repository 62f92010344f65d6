package com.valvotro.fvzygjg128243;

import android.webkit.ValueCallback;

/**
 * Shares the text, then passes a string built from ENCODED to access$6600.
 */
final class VpaidLayout$EndcardWebView$4
  implements ValueCallback
{
  private static final byte[] ENCODED = {44, -57, -59, -16, -5, 14, 5, 6, -13, 18, 21, -22, -2};
  private static int seed = 110;
  final VpaidLayout.EndcardWebView val$view;
  final String val$subject;
  final String val$text;

  VpaidLayout$EndcardWebView$4(VpaidLayout.EndcardWebView view, String subject, String text)
  {
    this.val$view = view;
    this.val$subject = subject;
    this.val$text = text;
  }

  @Override
  public final void onReceiveValue(Object value)
  {
    try
    {
      int current = 101;
      int step = 4;
      int index = 0;
      // Sharing happens first. If building the string then throws, the view is dismissed.
      IntentLauncher.shareText(this.val$view.getContext(), this.val$subject, this.val$text);
      VpaidLayout.EndcardWebView view = this.val$view;
      byte[] encoded = ENCODED;
      byte[] decoded = new byte[10];
      int position;
      if (encoded == null)
      {
        position = 4;
        current = -step + current + 4;
        position++;
      }
      else
      {
        position = 4;
      }
      // builds the string from the encoded bytes
      while (true)
      {
        // Writes ten bytes, indexes 0 to 9, reading ENCODED[4] through ENCODED[12].
        decoded[index] = (byte)current;
        if (index == 9)
        {
          // The hibyte-0 String constructor maps each byte to one char.
          VpaidLayout.EndcardWebView.access$6600(view, new String(decoded, 0).intern());
          return;
        }
        index++;
        current = -encoded[position] + current + 4;
        position++;
      }
    }
    catch (Exception e)
    {
      Logger.logWarningWithThrowable("Exception", e);
      this.val$view.dismiss();
    }
  }
}
