/*
 * Holds consecutive int identifiers for the ksw_md thumb dimensions: ripple, shadow and solid
 * sizes, shadow and solid insets, separate top and bottom shadow insets, and a shadow offset.
 */
package com.kyleduo.switchbutton;

public final class R$dimen
{
  public static final int ksw_md_thumb_ripple_size = 2131034366;
  public static final int ksw_md_thumb_shadow_inset = 2131034367;
  public static final int ksw_md_thumb_shadow_inset_bottom = 2131034368;
  public static final int ksw_md_thumb_shadow_inset_top = 2131034369;
  public static final int ksw_md_thumb_shadow_offset = 2131034370;
  public static final int ksw_md_thumb_shadow_size = 2131034371;
  public static final int ksw_md_thumb_solid_inset = 2131034372;
  public static final int ksw_md_thumb_solid_size = 2131034373;
}
