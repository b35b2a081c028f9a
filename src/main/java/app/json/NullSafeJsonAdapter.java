/*
 * Wraps another adapter so that JSON null reads as Java null and Java null writes as JSON null;
 * every other value goes to the delegate.
 */
package app.json;

import java.io.IOException;

import jsonio.ValueAdapter;
import jsonio.ValueReader;
import jsonio.ValueWriter;

public final class NullSafeJsonAdapter<T> extends ValueAdapter<T> {
   public final ValueAdapter<T> delegate;

   @Override
   public final T fromJson(ValueReader reader) {
      if (reader.peek() == ValueReader.Token.NULL) {
         // The null token must be consumed here; returning without this would leave the reader
         // still on that value.
         reader.nextNull();
         return null;
      } else {
         return this.delegate.fromJson(reader);
      }
   }

   @Override
   public final void toJson(ValueWriter writer, T value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         this.delegate.toJson(writer, value);
      }

   }

   @Override
   public final String toString() {
      return this.delegate + ".nullSafe()";
   }

   public NullSafeJsonAdapter(ValueAdapter<T> delegate) {
      super();
      this.delegate = delegate;
   }
}
