/*
 * Wraps another adapter and rejects null in both directions with a JsonDataException naming the
 * path; non-null values pass to the delegate unchanged.
 */
package app.json;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import jsonio.ValueAdapter;
import jsonio.ValueReader;
import jsonio.ValueWriter;

public final class NonNullJsonAdapter<T> extends ValueAdapter<T> {
   public final ValueAdapter<T> delegate;

   @Override
   public final T fromJson(ValueReader reader) {
      // peek does not consume the token, so the delegate reads the value from its first token.
      if (reader.peek() == ValueReader.Token.NULL) {
         throw new JsonDataException("Unexpected null at " + reader.getPath());
      } else {
         return this.delegate.fromJson(reader);
      }
   }

   @Override
   public final void toJson(ValueWriter writer, T value) throws IOException {
      // A null value is rejected before the delegate runs, so nothing is written.
      if (value == null) {
         throw new JsonDataException("Unexpected null at " + writer.getPath());
      } else {
         this.delegate.toJson(writer, value);
      }
   }

   @Override
   public final String toString() {
      return this.delegate + ".nonNull()";
   }

   public NonNullJsonAdapter(ValueAdapter<T> delegate) {
      super();
      this.delegate = delegate;
   }
}
