package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Built only by Gson or by CREATOR, since this constructor is private. The minute and all scores
 * are kept as strings, as sent, so no parsing or range check happens here.
 */
class Comment
/**
 * Constructeur de Parcel
 *
 * @param in : Parcel
 */
private constructor(`in`: Parcel) : Parcelable {

    /**
     * Donne l'id du commentaire
     */
    @Expose
    @SerializedName("id")
    val id: Long = 0

    /**
     * Donne le texte du commentaire
     */
    @Expose
    @SerializedName("text")
    val text: String? = null

    /**
     * Donne l'URL de l'image a inclure dans le commentaire
     */
    @Expose
    @SerializedName("imageURL")
    val imageURL: String? = null

    /**
     * donne la minute a la quelle le commentaire inclus
     */
    @Expose
    @SerializedName("minute")
    val minute: String? = null

    /**
     * donne le score de points
     */
    @Expose
    @SerializedName("scorePoints")
    val scorePoints: String? = null

    /**
     * donne le score du jeux
     */
    @Expose
    @SerializedName("scoreJeu")
    val scoreJeu: String? = null

    /**
     * donne le score du sette
     */
    @Expose
    @SerializedName("scoreSet")
    val scoreSet: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(`in`: Parcel): Comment {
                return Comment(`in`)
            }

            // Returns an array of the requested size with every slot null. The caller fills the
            // slots.
            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
