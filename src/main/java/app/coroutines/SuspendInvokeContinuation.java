/*
 * Resumption frame for DataTransport.sendInternal. The parent continuation goes to
 * ContinuationBase, and the transport is kept for re-entry. When invokeSuspend runs, it records
 * the value it was resumed with in result and flags label. It then calls sendInternal again with a
 * null argument and this frame, and returns whatever that call returns, including any IOException
 * it throws.
 */
package app.coroutines;

import app.continuations.ContinuationBase;
import app.transport.DataTransport;

import java.io.IOException;

public final class SuspendInvokeContinuation extends ContinuationBase {
    public Object result;
    public final DataTransport transport;
    public int label;

    public SuspendInvokeContinuation(DataTransport dataTransport, ContinuationBase continuationBase) {
        super(continuationBase);
        this.transport = dataTransport;
    }

    @Override // app.continuations.ContinuationBase
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        // Sets the sign bit of the label before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        return DataTransport.sendInternal(this.transport, null, this);
    }
}
