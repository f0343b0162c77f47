/*
 * Gson model of one row of up to nine text cells whose JSON keys are the strings "1" to "9". Each
 * cell is a String field with a getter, and a key missing from the row leaves its field null.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Columns implements android.os.Parcelable {

  /**
   * Key "1" fills column1 and so on up to key "9"; the fields for keys 5 to 8 are spelled colum,
   * and their getters match.
   */
  @Expose
  @SerializedName("1")
  private String column1;

  @Expose
  @SerializedName("2")
  private String column2;

  @Expose
  @SerializedName("3")
  private String column3;

  @Expose
  @SerializedName("4")
  private String column4;

  @Expose
  @SerializedName("5")
  private String colum5;

  @Expose
  @SerializedName("6")
  private String colum6;

  @Expose
  @SerializedName("7")
  private String colum7;

  @Expose
  @SerializedName("8")
  private String colum8;

  @Expose
  @SerializedName("9")
  private String column9;

  Columns(Parcel in) {
  }

  public static final Creator<Columns> CREATOR = new Creator<Columns>() {
    @Override
    public Columns createFromParcel(Parcel in) {
      return new Columns(in);
    }

    @Override
    public Columns[] newArray(int size) {
      return new Columns[size];
    }
  };

  public String getColumn1() {
    return column1;
  }

  public String getColumn2() {
    return column2;
  }

  public String getColumn3() {
    return column3;
  }

  public String getColumn4() {
    return column4;
  }

  /**
   * Getter for key "5"; its name keeps the colum spelling of the field.
   */
  public String getColum5() {
    return colum5;
  }

  public String getColum6() {
    return colum6;
  }

  public String getColum7() {
    return colum7;
  }

  public String getColum8() {
    return colum8;
  }

  public String getColumn9() {
    return column9;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
