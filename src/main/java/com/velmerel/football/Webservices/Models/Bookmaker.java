/*
 * Gson model of one bookmaker entry: each exposed field takes the JSON key in its @SerializedName,
 * and the getters return those values. The banner position and the bonus-hidden flag get small
 * adjustments on the way out. mobileCtaBonus is the one value that can be replaced after parsing.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bookmaker implements android.os.Parcelable {

  @Expose
  @SerializedName("id")
  private int id;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("url")
  private String url;

  @Expose
  @SerializedName("imageURL")
  private String imageURL;

  /**
   * Boxed, so it stays null when the key is absent, and getBonusType returns that null.
   */
  @Expose
  @SerializedName("bonusType")
  private Integer bonusType;

  @Expose
  @SerializedName("bonusAmount")
  private String bonusAmount;

  @Expose
  @SerializedName("bonusCode")
  private String bonusCode;

  @Expose
  @SerializedName("devise")
  private String devise;

  @Expose
  @SerializedName("mobileCtaOdds")
  private String mobileCtaOdds;

  @Expose
  @SerializedName("mobileCtaBonus")
  private String mobileCtaBonus;

  @Expose
  @SerializedName("logoColor")
  private String logoColor;

  /**
   * Numeric flag read by isBonusHidden, where only 1 means hidden.
   */
  @Expose
  @SerializedName("bonusHidden")
  private int bonusHidden;

  @Expose
  @SerializedName("bonusEmpty")
  private int bonusEmpty;

  @Expose
  @SerializedName("textColor")
  private String textColor;

  /**
   * Boxed so an absent key can be told apart from 0; getBannerInList turns null into 0.
   */
  @Expose
  @SerializedName("bannerInList")
  private Integer bannerInList;

  @Expose
  @SerializedName("promotion")
  private String promotion;

  @Expose
  @SerializedName("top")
  private int top;

  protected Bookmaker(Parcel in) {
  }

  public static final Creator<Bookmaker> CREATOR = new Creator<Bookmaker>() {
    @Override
    public Bookmaker createFromParcel(Parcel in) {
      return new Bookmaker(in);
    }

    @Override
    public Bookmaker[] newArray(int size) {
      return new Bookmaker[size];
    }
  };

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getImageURL() {
    return imageURL;
  }

  public Integer getBonusType() {
    return bonusType;
  }

  public String getBonusAmount() {
    return bonusAmount;
  }

  public String getDevise() {
    return devise;
  }

  public String getMobileCtaOdds() {
    return mobileCtaOdds;
  }

  public String getMobileCtaBonus() {
    return mobileCtaBonus;
  }

  public String getLogoColor() {
    return logoColor;
  }

  public String getTextColor() {
    return textColor;
  }

  public String getBonusCode() {
    return bonusCode;
  }

  /**
   * Never returns null: a missing bannerInList gives 0, and any parsed value passes through
   * unchanged.
   */
  public Integer getBannerInList() {
    return bannerInList != null ? bannerInList : 0;
  }

  public String getPromotion() {
    return promotion;
  }

  /**
   * The only setter, letting the call-to-action bonus text be replaced after parsing.
   */
  public void setMobileCtaBonus(String mobileCtaBonus) {
    this.mobileCtaBonus = mobileCtaBonus;
  }

  /**
   * True only for exactly 1; 0, 2 or a missing key (which leaves 0) all give false.
   */
  public boolean isBonusHidden() {
    return bonusHidden == 1;
  }

  /**
   * Raw number behind isBonusHidden, for callers that need the value itself.
   */
  public int getBonusHidden() {
    return bonusHidden;
  }

  public int getTop() {
    return top;
  }

  public int getBonusEmpty() {
    return bonusEmpty;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
