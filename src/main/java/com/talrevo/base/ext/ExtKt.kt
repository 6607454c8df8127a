/*
 * Decodes the trans_logo mipmap from the context's resources into a Bitmap on each call.
 */
@file:JvmName("ExtKt")

package com.talrevo.base.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.talrevo.base.R

fun Context.getFakeDrawable(): Bitmap =
    BitmapFactory.decodeResource(resources, R.mipmap.trans_logo, null)
