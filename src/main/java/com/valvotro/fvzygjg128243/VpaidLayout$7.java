package com.valvotro.fvzygjg128243;

final class VpaidLayout$7
  implements Runnable
{
  final VpaidLayout this$0;

  VpaidLayout$7(VpaidLayout layout)
  {
    this.this$0 = layout;
  }

  @Override
  public final void run()
  {
    try
    {
      // 8 is View.GONE. Failures are ignored.
      this.this$0.loadingView.setVisibility(8);
      this.this$0.loadingText.setVisibility(8);
      return;
    }
    catch (Exception e)
    {
    }
  }
}
