package unnamed

import androidx.datastore.core.DataMigration

/**
 * Provides helpers to run data migrations when the data is initialized.
 */
class DataMigrationInitializer<TData : Any> {
    companion object {
        /**
         * Generates a data initializer function based on the given migrations. The initializer, when
         * provided a [TransactionRunner] of the **TData** value will cause each of the migrations
         * to execute and clean up their associated migration data.
         */
        fun <TData> getInitializer(migrations: List<DataMigration<TData>>): suspend (TransactionRunner<TData>) -> Unit where TData : Any =
            { transactionRunner ->
                runMigrations(migrations, transactionRunner)
            }

        /**
         * Runs each of the given [migrations] with a [TransactionRunner] of the **TData** value, applying
         * each migration in the order specified, then runs the cleanups of the applied migrations.
         * Cleanup failures are collected so that every cleanup is attempted before the first failure
         * is thrown.
         *
         * @see [DataMigration] A migration.
         * @see [TransactionRunner] Performs the actual data mutations.
         */
        suspend fun <TData> runMigrations(
            migrations: List<DataMigration<TData>>,
            transactionRunner: TransactionRunner<TData>
        ) where TData : Any {
            // Holds cleanups only for migrations that actually ran, in list order; they run after
            // the transaction finishes.
            val cleanUps = mutableListOf<suspend () -> Unit>()
            // Each migration is checked against the container returned by the previous one, and a
            // skipped one passes it through unchanged. With [A, B], B sees A's output.
            transactionRunner.execute { initialValue ->
                migrations.fold(initialValue) { container, migration ->
                    if (migration.shouldMigrate(container)) {
                        cleanUps.add { migration.cleanUp() }
                        migration.migrate(container)
                    } else {
                        container
                    }
                }
            }
            // Reached only if the transaction returned normally, so a failed transaction runs no
            // cleanup.
            cleanUps.fold(null as Throwable?) { existingThrowable, cleanUp ->
                try {
                    cleanUp()
                    existingThrowable
                } catch (throwable: Throwable) {
                    // keep the first failure and attach later ones as suppressed, so that every
                    // cleanup is still attempted
                    val parentThrowable = existingThrowable
                    if (parentThrowable == null) {
                        throwable
                    } else {
                        parentThrowable.addSuppressed(throwable)
                        parentThrowable
                    }
                }
            }?.let {
                // Rethrows the first cleanup failure; with no cleanups or no failures the method
                // simply returns.
                throw it
            }
        }
    }
}
