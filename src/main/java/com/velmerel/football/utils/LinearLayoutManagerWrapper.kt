package com.velmerel.football.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager under the name the ranking event list uses.
 */
class LinearLayoutManagerWrapper(context: Context?) : LinearLayoutManager(context)
