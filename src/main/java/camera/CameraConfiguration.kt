/*
 * Holds camera settings as selector functions: each property takes the candidate values of its
 * kind, or an mb.d for jpegQuality and exposureCompensation, and returns the one to use.
 */
package camera

public data class CameraConfiguration internal constructor(
    val flashMode: (Iterable<ha.b_2>) -> ha.b_2 = ra.h_2(ha.b_2.c_2),
    val focusMode: (Iterable<ha.c_2>) -> ha.c_2 =
        ra.g_2(
            ra.h_2(ha.c_2.b_2),
            ra.h_2(ha.c_2.a_2),
            ra.h_2(ha.c_2.e_2),
            ra.h_2(ha.c_2.f_2)
        ),
    val jpegQuality: (mb.d) -> Int = ra.h_2(90),
    val exposureCompensation: (mb.d) -> Int = ra.h_2(0),
    val frameProcessor: ((ma.a_2) -> Unit)? = null,
    val previewFpsRange: (Iterable<ha.d>) -> ha.d = ra.g_2(
        d4.d.u(ra.d, ra.c_2),
        d4.d.u(ra.d, ra.b_2)
    ),
    val antiBandingMode: (Iterable<ha.a_2>) -> ha.a_2 =
        ra.g_2(ra.h_2(ha.a_2.a_3), ra.h_2(ha.a_2.b_2), ra.h_2(ha.a_2.c_2), ra.h_2(ha.a_2.d)),
    val sensorSensitivity: ((Iterable<Int>) -> Int)? = null,
    val pictureResolution: (Iterable<ha.f_2>) -> ha.f_2 = ra.e_2,
    val previewResolution: (Iterable<ha.f_2>) -> ha.f_2 = ra.e_2
)
