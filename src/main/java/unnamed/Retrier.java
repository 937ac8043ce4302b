/*
 * Calls function, then asks inputMapper for the next input, and repeats until that input is null
 * or maxRetries calls have run. For example, maxRetries 3 allows three calls, and a value below 1
 * allows one.
 */
package unnamed;

public final class Retrier {

  public static <TInput, TResult, TException extends Throwable> TResult retry(
    int maxRetries,
    TInput input,
    ThrowingFunction<TInput, TResult, TException> function,
    RetryInputMapper<TInput, TResult> inputMapper) {
    if (maxRetries < 1) {
      return function.apply(input);
    }

    TResult result;

    do {
      result = function.apply(input);
      input = inputMapper.nextInput(input, result);
    } while (input != null && --maxRetries >= 1);
    return result;
  }
}
