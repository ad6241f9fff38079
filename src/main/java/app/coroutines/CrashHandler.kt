package app.coroutines

import errors.ErrorSink
import mg.a0_2
import mg.b0_2
import transport.DataTransport
import uf.a_2

class CrashHandler (val holder: DataTransport)
    : a_2(a0_2.a),
        b0_2 {

    /**
     * Throws ClassCastException when the holder's sink is not an ErrorSink.
     */
    override fun a(e: Throwable) {
        // Only the sink's type is checked; the error itself is not passed on.
        holder.sink as ErrorSink
    }
}
