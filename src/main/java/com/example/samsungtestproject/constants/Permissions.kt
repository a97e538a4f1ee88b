/*
 * Camera and phone-state permissions, exposed to Java as Permissions.permissionList.
 */
@file:JvmName("Permissions")

package com.example.samsungtestproject.constants

import android.Manifest

val permissionList: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE)
