package com.valvotro.fvzygjg128243;

/**
 * Adds the close button to the endcard through the outer callback.
 */
final class VpaidLayout$EndcardWebView$9$1
  implements Runnable
{
  final VpaidLayout$EndcardWebView$9 this$2;

  VpaidLayout$EndcardWebView$9$1(VpaidLayout$EndcardWebView$9 outer)
  {
    this.this$2 = outer;
  }

  @Override
  public final void run()
  {
    this.this$2.this$1.addClose();
  }
}
