/*
 * Holds the single int identifier for the SwitchButtonMD style.
 */
package com.kyleduo.switchbutton;

public final class R$style
{
  public static final int SwitchButtonMD = 2131624170;
}
