/*
 * Pairs the SwitchButton attribute array with index constants: each SwitchButton_ constant is the
 * position of the matching R$attr value inside the array, so a lookup by index into results
 * ordered like this array finds the attribute of that name.
 */
package com.kyleduo.switchbutton;

public final class R$styleable
{
  /**
   * Its 22 entries equal the R$attr constants in declaration order, from kswAnimationDuration to
   * kswTintColor; reordering it would shift the meaning of every index below.
   */
  public static final int[] SwitchButton = { 2130837747, 2130837748, 2130837749, 2130837750, 2130837751, 2130837752, 2130837753, 2130837754, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837762, 2130837763, 2130837764, 2130837765, 2130837766, 2130837767, 2130837768 };
  /**
   * Indexes start at zero and rise by one; for example kswTextOn, the ninth entry, gets index 8.
   */
  public static final int SwitchButton_kswAnimationDuration = 0;
  public static final int SwitchButton_kswBackColor = 1;
  public static final int SwitchButton_kswBackDrawable = 2;
  public static final int SwitchButton_kswBackRadius = 3;
  public static final int SwitchButton_kswFadeBack = 4;
  public static final int SwitchButton_kswTextAdjust = 5;
  public static final int SwitchButton_kswTextExtra = 6;
  public static final int SwitchButton_kswTextOff = 7;
  public static final int SwitchButton_kswTextOn = 8;
  public static final int SwitchButton_kswTextThumbInset = 9;
  public static final int SwitchButton_kswThumbColor = 10;
  public static final int SwitchButton_kswThumbDrawable = 11;
  public static final int SwitchButton_kswThumbHeight = 12;
  public static final int SwitchButton_kswThumbMargin = 13;
  public static final int SwitchButton_kswThumbMarginBottom = 14;
  public static final int SwitchButton_kswThumbMarginLeft = 15;
  public static final int SwitchButton_kswThumbMarginRight = 16;
  public static final int SwitchButton_kswThumbMarginTop = 17;
  public static final int SwitchButton_kswThumbRadius = 18;
  public static final int SwitchButton_kswThumbRangeRatio = 19;
  public static final int SwitchButton_kswThumbWidth = 20;
  public static final int SwitchButton_kswTintColor = 21;
}
