/*
 * Holds int identifiers for the ksw_md colors: a back color, ripple colors for checked and normal,
 * solid colors for checked, normal and disabled states, and a shadow.
 */
package com.kyleduo.switchbutton;

public final class R$color
{
  public static final int ksw_md_back_color = 2130968748;
  public static final int ksw_md_ripple_checked = 2130968749;
  public static final int ksw_md_ripple_normal = 2130968750;
  public static final int ksw_md_solid_checked = 2130968751;
  public static final int ksw_md_solid_checked_disable = 2130968752;
  public static final int ksw_md_solid_disable = 2130968753;
  public static final int ksw_md_solid_normal = 2130968754;
  public static final int ksw_md_solid_shadow = 2130968755;
}
