/*
 * Reflective task that passes the buffer's drained contents to a static method, converts the
 * integer it returns to a SignalCode and stores that on the target.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveBufferTask extends ReflectiveTask {
   private final ListBuffer buffer;

   public ReflectiveBufferTask(com.google.android.gms.internal.ads.z3 client, String name, String altName,
         com.google.android.gms.internal.ads.c1 signals, int index, int count, ListBuffer buffer) {
      super(client, "InzZioUCViOMoBpQHwvu/pIx3gXrXGOaM2JpzEjvxDIhnjzi/kaCZRYG9Kg1JwVe", "n5HdSerkTAgTJwRh00NQA14abEqPXtGNhLU/oVUfpWQ=", signals, index, 94);
      this.buffer = buffer;
   }

   @Override
   protected final void invokeTarget() throws IllegalAccessException, InvocationTargetException {
      int value = (Integer)this.method.invoke(null, this.buffer.drain());

      // The target is locked while its code is set, so the write is serialised with any other code
      // that holds the same lock.
      synchronized (this.target) {
         this.target.setSignalCode(SignalCode.fromValue(value));
      }
   }
}
