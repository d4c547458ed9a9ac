/*
 * Abstract base for Room's reusable SQL statements; its only constructor hands the database
 * straight to SharedSQLiteStatement.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class AbstractSharedStatement extends SharedSQLiteStatement {
   public AbstractSharedStatement(RoomDatabase database) {
      super(database);
   }
}
