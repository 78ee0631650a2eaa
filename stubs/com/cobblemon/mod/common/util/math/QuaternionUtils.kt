// Stand-in for Cobblemon's quaternion helpers.
package com.cobblemon.mod.common.util.math

import org.joml.Quaternionf
import org.joml.Vector3f

/** Sets the quaternion to the rotation of the given X, Y and Z Euler angles in degrees. */
fun Quaternionf.fromEulerXYZDegrees(degrees: Vector3f): Quaternionf =
    rotationXYZ(Math.toRadians(degrees.x.toDouble()).toFloat(), Math.toRadians(degrees.y.toDouble()).toFloat(),
        Math.toRadians(degrees.z.toDouble()).toFloat())
