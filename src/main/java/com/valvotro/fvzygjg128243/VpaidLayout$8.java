package com.valvotro.fvzygjg128243;

final class VpaidLayout$8
  implements Runnable
{
  final VpaidLayout this$0;

  VpaidLayout$8(VpaidLayout layout)
  {
    this.this$0 = layout;
  }

  @Override
  public final void run()
  {
    // The icon may not exist yet. 8 is View.GONE.
    if (this.this$0.iconView != null)
      this.this$0.iconView.setVisibility(8);
  }
}
