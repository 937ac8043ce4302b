package unnamed

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/** SQLite support's query and program, under the names the copies here use. */
typealias SqlQuery = SupportSQLiteQuery
typealias SqlStatement = SupportSQLiteProgram
