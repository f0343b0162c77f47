/*
 * Identifies ad providers: each constant carries a numeric code in value, from 1 to 6 and then 8,
 * and toString returns its tag, which matches the constant name.
 */
package com.velmerel.football.ads;

public enum TypeAnnonceur
{
  ADMOB(1, "ADMOB"), MBRAND(2, "MBRAND"), INTERNE(3,"INTERNE"), MADVERTISE(4, "MADVERTISE"), ADTRIPLE(5, "ADTRIPLE"), ADMARVEL(6, "ADMARVEL"), MNG(8,"MNG");
  
  public int value;
  private String tag;
  
  private TypeAnnonceur(int value, String tag) {
    this.value = value;
    this.tag = tag;
  }
  
  @Override
  public String toString() {
    return tag;
  }
}
