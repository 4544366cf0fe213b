package com.garreza.plus.smartbeauty.facescore

data class FaceAttributes(
        val isFemale: Boolean,
        val faceWidth: Float,
        val faceLong: Float,
        val faceRatio: Float,
        val foreHead: Float,
        val eyeBrowDist: Float,
        val chin: Float,
        val eye: Float,
        val eyeShape: Float,
        val eyeDist: Float,
        val noseWidth: Float,
        val mouthWidth: Float,
        val wrinkle: Float,
        val eyeBag: Float
) {
    /**
     * Overrides the data-class default so logs show the label SmartFaceAttr, not the class name.
     * Fields appear in constructor order.
     */
    override fun toString(): String {
        return "SmartFaceAttr(isFemale=$isFemale, faceWidth=$faceWidth, faceLong=$faceLong, faceRatio=$faceRatio, foreHead=$foreHead, eyeBrowDist=$eyeBrowDist, chin=$chin, eye=$eye, eyeShape=$eyeShape, eyeDist=$eyeDist, noseWidth=$noseWidth, mouthWidth=$mouthWidth, wrinkle=$wrinkle, eyeBag=$eyeBag)"
    }

    /**
     * The scorers' names for the measured values, all on the same 0..1 scale: a face whose
     * width-to-length ratio is past the middle counts as round.
     */
    fun isRoundFace(): Boolean = faceRatio > 0.5f

    fun browGap(): Float = eyeBrowDist

    fun eyeDistance(): Float = eyeDist

    fun lipWidth(): Float = mouthWidth

    /** The fold from the nose to the lip corners (the smaller side). */
    fun lipRatio(): Float = wrinkle

    /** The area under the eyes above the nose tip (the smaller side). */
    fun noseTipRatio(): Float = eyeBag
}
