// Stand-in for Cobblemon's quaternion helpers.
package com.cobblemon.mod.common.util.math

import org.joml.Quaternionf
import org.joml.Vector3f

/** Sets the quaternion to the rotation of the given X, Y and Z Euler angles in degrees. */
fun fromEulerXYZDegrees(quaternion: Quaternionf, degrees: Vector3f): Quaternionf =
    quaternion.rotationXYZ(Math.toRadians(degrees.x.toDouble()).toFloat(), Math.toRadians(degrees.y.toDouble()).toFloat(),
        Math.toRadians(degrees.z.toDouble()).toFloat())

/** The same, called on the quaternion (the form some callers use). */
@JvmName("fromEulerXYZDegreesOn")
fun Quaternionf.fromEulerXYZDegrees(degrees: Vector3f): Quaternionf = fromEulerXYZDegrees(this, degrees)
