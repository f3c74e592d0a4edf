/*
 * Holds one int constant per switch-button attribute, named with the ksw prefix;
 * R$styleable.SwitchButton lists these same values in this same order, so each constant here pairs
 * with an index constant there.
 */
package com.kyleduo.switchbutton;

public final class R$attr
{
  /**
   * The values run consecutively from here to kswTintColor, one step per constant, in alphabetical
   * name order; any constant added here has to enter the styleable array at the matching position.
   */
  public static final int kswAnimationDuration = 2130837747;
  public static final int kswBackColor = 2130837748;
  public static final int kswBackDrawable = 2130837749;
  public static final int kswBackRadius = 2130837750;
  public static final int kswFadeBack = 2130837751;
  public static final int kswTextAdjust = 2130837752;
  public static final int kswTextExtra = 2130837753;
  public static final int kswTextOff = 2130837754;
  public static final int kswTextOn = 2130837755;
  public static final int kswTextThumbInset = 2130837756;
  public static final int kswThumbColor = 2130837757;
  public static final int kswThumbDrawable = 2130837758;
  public static final int kswThumbHeight = 2130837759;
  public static final int kswThumbMargin = 2130837760;
  public static final int kswThumbMarginBottom = 2130837761;
  public static final int kswThumbMarginLeft = 2130837762;
  public static final int kswThumbMarginRight = 2130837763;
  public static final int kswThumbMarginTop = 2130837764;
  public static final int kswThumbRadius = 2130837765;
  public static final int kswThumbRangeRatio = 2130837766;
  public static final int kswThumbWidth = 2130837767;
  public static final int kswTintColor = 2130837768;
}
