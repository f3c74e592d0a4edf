/*
 * Holds the single int identifier for the ksw_md_thumb drawable.
 */
package com.kyleduo.switchbutton;

public final class R$drawable
{
  public static final int ksw_md_thumb = 2131099792;
}
