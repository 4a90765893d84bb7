/*
 * Wraps the points amount to convert; unlike the other models, it has no default.
 */
package com.dordavo.mobile.model

data class PointsConvertRequest(val points: Int)
